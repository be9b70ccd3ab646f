/*
 * Builds the Repository that each view-model factory here is built on, and wraps it in factories
 * that differ only by an integer argument or, for the message center, an extra SharedPreferences.
 * Each factory method calls createRepository afresh, so each factory gets its own Repository with
 * newly constructed settings and history objects. The encrypted PVDatabase is built once and then
 * reused through its static instance. Every database and settings object is opened on the
 * application context, so the context passed in is never held directly.
 */
package avatar.letter

import android.app.Application
import android.content.Context
import androidx.room.Room
import app.calendar.ViewModelFactory
import app.data.PrefsStore
import app.prefs.PublicSettings
import app.prefs.ScheduleSettings
import app.prefs.SetupSettings
import app.prefs.UserSettings
import app.history.HistoryDatabase
import app.setup2.HistoryDatabaseHelper
import app.secure.SecureCipher
import app.dashboard.DashboardViewModelFactory
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import com.telmerix.activityscheduler.dashboard.new_attendance.model.AttendanceDatabase
import com.telmerix.activityscheduler.dashboard.new_message_center.model.MessageDatabase
import com.telmerix.activityscheduler.newpv.model.PVDatabase
import com.telmerix.activityscheduler.newpv.model.Repository
import net.sqlcipher.database.SupportFactory

object ViewModelFactoryProvider {

    @JvmStatic
    fun createRepository(context: Context): Repository {
        // Create all dependencies
        val apiService = APIService.getInstance(context.applicationContext)

        // Initialize Database
        val cipher = SecureCipher(context.applicationContext)
        val passphrase: ByteArray = cipher.key?.encoded ?: "PLACEHOLDER_PASSPHRASE".toByteArray()
        // SupportFactory makes Room open the database through SQLCipher with this passphrase.
        val factory = SupportFactory(passphrase)
        // Double-checked locking on the PVDatabase companion: the second check inside synchronized
        // stops two threads that both saw null from building two instances. The passphrase and
        // factory only matter on that first build, and later calls create them but leave them
        // unused.
        val database = PVDatabase.instance ?: synchronized(PVDatabase) {
            PVDatabase.instance ?: run {
                val builder = Room.databaseBuilder(context.applicationContext, PVDatabase::class.java, "new_public_db")
                // Room otherwise throws when a query runs on the main thread, and this lifts that
                // check for this database.
                builder.allowMainThreadQueries()
                builder.openHelperFactory(factory)
                builder.build().also { PVDatabase.instance = it }
            }
        }

        val dhsDatabase = DHSDatabase.getInstance(context.applicationContext)
        val attendanceDatabase = AttendanceDatabase.getInstance(context.applicationContext)
        val messageDatabase = MessageDatabase.getDatabase(context.applicationContext)

        // Settings
        val publicSettings = PublicSettings(context.applicationContext)
        val setupSettings = SetupSettings(context.applicationContext)
        val userSettings = UserSettings(context.applicationContext)
        val storeSettings = PrefsStore(context.applicationContext)
        // These ScheduleSettings objects differ only in their five boolean flags, and
        // eventsSettings uses the constructor defaults. They share one type, so the Repository
        // call below takes them by position and the compiler would not catch two swapped
        // arguments.
        val attendanceSettings = ScheduleSettings(context.applicationContext, true, false, false, false, false)
        val attendanceStaffSettings = ScheduleSettings(context.applicationContext, true, true, false, false, false)
        val publicTeamSettings = ScheduleSettings(context.applicationContext, false, false, true, false, false)
        val publicSchedSettings = ScheduleSettings(context.applicationContext, false, false, false, true, false)
        val eventsSettings = ScheduleSettings(context.applicationContext)
        val rosterSettings = ScheduleSettings(context.applicationContext, false, true, false, false, false)
        val screenRecorderSettings = ScheduleSettings(context.applicationContext, false, false, false, false, true)

        // Init database
        val db = HistoryDatabase(context.applicationContext)
        val databaseHelper = HistoryDatabaseHelper(context.applicationContext)

        // Create repository
        return Repository(
            apiService,
            database,
            dhsDatabase,
            attendanceDatabase,
            messageDatabase,
            publicSettings,
            setupSettings,
            userSettings,
            storeSettings,
            attendanceSettings,
            attendanceStaffSettings,
            publicTeamSettings,
            publicSchedSettings,
            eventsSettings,
            rosterSettings,
            screenRecorderSettings,
            db,
            databaseHelper
            )
    }

    @JvmStatic
    fun createMainViewModelFactory(application: Application): ViewModelFactory {
        // Create repository
        val repo = createRepository(application.applicationContext)

        // The integer is the only difference between the ViewModelFactory methods here, and each
        // of them passes a different value.
        return ViewModelFactory(repo, 7)
    }

    @JvmStatic
    fun createMessageCenterViewModel(application: Application): DashboardViewModelFactory {
        // Create repository
        val repo = createRepository(application.applicationContext)
        // getSharedPreferences returns the same store for the same name, so every factory from
        // this method shares one app-private prefNewMCSettings file.
        val sharedPreferences = application.applicationContext.getSharedPreferences("prefNewMCSettings", Context.MODE_PRIVATE)

        // Unlike the others, this returns a DashboardViewModelFactory, with 0 as its integer
        // argument.
        return DashboardViewModelFactory(repo, sharedPreferences, 0)
    }

    @JvmStatic
    fun createAttendanceViewModelFactory(application: Application): ViewModelFactory {
        // Create repository
        val repo = createRepository(application.applicationContext)

        return ViewModelFactory(repo, 5)
    }

    @JvmStatic
    fun createRosterViewModelFactory(application: Application): ViewModelFactory {
        // Create repository
        val repo = createRepository(application.applicationContext)

        return ViewModelFactory(repo, 6)
    }

    @JvmStatic
    fun createHealthScreeningViewModelFactory(application: Application): ViewModelFactory {
        // Create repository
        val repo = createRepository(application.applicationContext)

        return ViewModelFactory(repo, 8)
    }

    @JvmStatic
    fun createMessageViewModelFactory(application: Application): ViewModelFactory {
        // Create repository
        val repo = createRepository(application.applicationContext)

        return ViewModelFactory(repo, 9)
    }

    @JvmStatic
    fun createNewMessageViewModelFactory(application: Application): ViewModelFactory {
        // Create repository
        val repo = createRepository(application.applicationContext)

        return ViewModelFactory(repo, 3)
    }

    @JvmStatic
    fun createSettingsViewModelFactory(application: Application): ViewModelFactory {
        // Create repository
        val repo = createRepository(application.applicationContext)

        return ViewModelFactory(repo, 10)
    }
}
