package app.callbacks

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.firebase.ui.auth.IdpResponse
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDetailFragment
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ThresholdPreference
import com.telmerix.activityscheduler.newpv.model.CalendarEvent
import app.util.CommonUtils
import app.transport.Encoding
import app.transport2.DefaultScheduler
import app.schedule3.SchedulesFragment
import app.model.ScreeningAnswer
import app.model.ScreeningEntry
import app.model.ScreeningQuestion
import app.rosters.ui.RosterTabsFragment
import app.roster2.MetricsWindow
import app.roster2.Roster
import app.roster2.Slot
import app.roster2.SourceDrops
import app.roster2.TimeSpan
import java.util.Arrays
import java.util.Collections
import kotlin.math.ceil
import kotlin.math.min

/**
 * One callback object shared by several call sites. [kind] tells which call site created it
 * and so what [first], [second] and [third] hold.
 */
class CallbackDispatcher private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : OnFailureListener,
    StoreGuard.CriticalSection<Any?>,
    MyScheduleStore.Function<Any?, Any?>,
    StartupStep,
    OnSuccessListener<Any?>,
    Preference.OnPreferenceChangeListener,
    TabLayoutMediator.TabConfigurationStrategy {

    constructor(g: FormActivity, h: String, i: FirebaseAuth) :
            this(7, g, h, i)

    constructor(g: ScreeningDetailFragment, h: ScreeningEntry, i: ScreeningAnswer) :
            this(8, g, h, i)

    constructor(g: ScreeningSettingsActivity.AddEditQuestionsFragment, h: ScreeningQuestion, i: PreferenceCategory?) :
            this(9, g, h, i)

    constructor(g: CalendarEvent, h: RosterTabsFragment, i: List<*>) :
            this(11, g, h, i)

    constructor(g: HashMap<Int, Boolean>, h: Activity, i: ProgressListener) :
            this(6, g, h, i)

    constructor(g: AuthActionHelper, h: AuthActionSuccessHandler, i: AuthCredential) : this(0, g, h, i)

    constructor(g: DefaultScheduler, h: Destination, i: EventWrapper) :
            this(1, g, h, i)

    constructor(g: SchedulesFragment, h: TextView, i: ImageView) :
            this(10, g, h, i)

    constructor(g: MyScheduleStore, h: String, i: String) : this(3, g, h, i)

    constructor(g: MyScheduleStore, h: MutableList<Entry>, i: Destination) :
            this(4, g, h, i)

    constructor(g: MyScheduleStore, h: MutableMap<String, MutableList<LogEventDropped>>, i: Roster.Builder2) :
            this(5, g, h, i)

    constructor(g: MyScheduleStore, h: EventWrapper, i: Destination) : this(2, g, h, i)

    /**
     * Kind 8 handles screening answers. Every other kind is treated as the kind 9 question-type
     * picker.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            8 -> {
                val formData = first as ScreeningDetailFragment
                val entry = second as ScreeningEntry
                val enteredAnswer = third as ScreeningAnswer
                val selectedId = formData.viewModel.selectedIdLive.value
                // Only the entry currently selected in the view model updates blockChanged. Other
                // entries still accept the change.
                if (selectedId != null && selectedId == entry.id) {
                    val answer = enteredAnswer.value
                    var changed: Boolean? = null
                    if (answer.isNotEmpty()) {
                        // An empty stored answer leaves changed null, and the line below treats
                        // that as changed.
                        changed = answer.toFloat() != newValue
                    }
                    formData.blockChanged = changed ?: true
                }
                return true
            }

            else -> {
                val fragment = first as ScreeningSettingsActivity.AddEditQuestionsFragment
                val item = second as ScreeningQuestion
                val previewCategory = third as PreferenceCategory?
                fragment.preferenceManager.sharedPreferences!!.edit().remove("boolean_flag_condition").apply()
                fragment.preferenceManager.sharedPreferences!!.edit().remove("numeric_flag_condition").apply()
                fragment.preferenceManager.sharedPreferences!!.edit().remove("threshold").apply()
                val type = newValue as String
                if (type == "boolean") {
                    val booleanFlagOption = ListPreference(fragment.requireContext(), null)
                    booleanFlagOption.title = "Flag answer"
                    booleanFlagOption.dialogTitle = "Select raise flag condition"
                    booleanFlagOption.key = "boolean_flag_condition"
                    booleanFlagOption.entries =
                        booleanFlagOption.context.resources.getTextArray(R.array.answer_entries_yes_no)
                    booleanFlagOption.entryValues =
                        booleanFlagOption.context.resources.getTextArray(R.array.answer_values_yes_no)
                    booleanFlagOption.setDefaultValue(item.booleanFlagCondition)
                    // The summary is set before summaryProvider is attached, because androidx
                    // Preference throws on setSummary once a provider is set.
                    for ((index, v) in booleanFlagOption.entryValues.withIndex()) {
                        if (v == booleanFlagOption.value) {
                            booleanFlagOption.summary = booleanFlagOption.entries[index]
                        }
                    }
                    booleanFlagOption.summaryProvider =
                        ListPreference.SimpleSummaryProvider.getInstance()
                    // Existing entries are removed before adding, so switching type back and forth
                    // never leaves two preferences with the same key or a stale one from the other
                    // type.
                    previewCategory?.removePreferenceRecursively("threshold")
                    previewCategory?.removePreferenceRecursively("numeric_flag_condition")
                    previewCategory?.removePreferenceRecursively(booleanFlagOption.key)
                    previewCategory?.addPreference(booleanFlagOption)
                } else if (type == "numeric") {
                    val threshold = ThresholdPreference(fragment.requireContext())
                    threshold.title = "Threshold range"
                    threshold.key = "threshold"
                    threshold.dialogTitle = "Specify range"
                    // Lazily created shared summary provider (double-checked locking)
                    var provider = ThresholdPreference.SummaryProvider.instance
                    if (provider == null) {
                        // The instance is re-read inside the lock so two threads cannot each
                        // create and publish a provider.
                        synchronized(ThresholdPreference.SummaryProvider) {
                            provider = ThresholdPreference.SummaryProvider.instance
                            if (provider == null) {
                                provider = ThresholdPreference.SummaryProvider()
                                ThresholdPreference.SummaryProvider.instance = provider
                            }
                        }
                    }
                    threshold.summaryProvider = provider
                    threshold.setDefaultValue(
                        if (item.minThreshold < 0 && item.maxThreshold < 0) {
                            emptySet<String>()
                        } else {
                            setOf(item.minThreshold.toString(), item.maxThreshold.toString())
                        }
                    )
                    val numericFlagOption = ListPreference(fragment.requireContext(), null)
                    numericFlagOption.title = "Flag answer"
                    numericFlagOption.dialogTitle = "Select raise flag condition"
                    numericFlagOption.key = "numeric_flag_condition"
                    numericFlagOption.entries =
                        numericFlagOption.context.resources.getTextArray(R.array.answer_entries_numeric)
                    numericFlagOption.entryValues =
                        numericFlagOption.context.resources.getTextArray(R.array.answer_values_numeric)
                    // An empty condition falls back to the first numeric option value.
                    numericFlagOption.setDefaultValue(
                        if (item.numericFlagCondition.isNotEmpty())
                            item.numericFlagCondition
                        else
                            fragment.resources.getStringArray(R.array.answer_values_numeric)[0]
                    )
                    for ((index, v) in numericFlagOption.entryValues.withIndex()) {
                        if (v == numericFlagOption.value) {
                            numericFlagOption.summary = numericFlagOption.entries[index]
                        }
                    }
                    numericFlagOption.summaryProvider =
                        ListPreference.SimpleSummaryProvider.getInstance()
                    previewCategory?.removePreferenceRecursively("boolean_flag_condition")
                    previewCategory?.removePreferenceRecursively(threshold.key)
                    previewCategory?.removePreferenceRecursively(numericFlagOption.key)
                    previewCategory?.addPreference(threshold)
                    previewCategory?.addPreference(numericFlagOption)
                } else {
                    previewCategory?.removePreferenceRecursively("threshold")
                    previewCategory?.removePreferenceRecursively("numeric_flag_condition")
                    previewCategory?.removePreferenceRecursively("boolean_flag_condition")
                }
                return true
            }
        }
    }

    /**
     * Kind 2 inserts an event, 3 expires retried events, 4 reads events from a cursor, and any
     * other kind builds a Roster.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            2 -> {
                val store = first as MyScheduleStore
                val event = second as EventWrapper
                val destination = third as Destination
                val db = input as SQLiteDatabase
                // The store's size is page_size times page_count. For example, 4096 × 2560 =
                // 10,485,760 bytes. At or above the configured maximum, the event is recorded as
                // dropped with CACHE_FULL and -1 is returned instead of a row id, so nothing is
                // written.
                val pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong()
                if (store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                    >= store.config.getMaxStorageSize()
                ) {
                    store.recordDropped(1L, LogEventDropped.Reason.CACHE_FULL, event.getTransportName())
                    return -1L
                }

                // Reuses an existing transport_contexts row for this destination. A new one starts
                // with next_request_ms 0.
                var contextId = store.findContextId(db, destination)
                if (contextId == null) {
                    val values = ContentValues()
                    values.put("backend_name", destination.getBackendName())
                    values.put("priority", PriorityCodes.toValue(destination.getPriority()))
                    values.put("next_request_ms", 0)
                    if (destination.getExtras() != null) {
                        // Flag 0 is Base64.DEFAULT encoding.
                        values.put("extras", Base64.encodeToString(destination.getExtras(), 0))
                    }
                    contextId = db.insert("transport_contexts", null, values)
                }

                val maxBlobSize = store.config.getMaxBlobSize()
                val payload = event.getPayload()
                val externallyCompressableBytes = payload.bytes
                // A payload exactly maxBlobSize bytes long still counts as inline.
                val inline = externallyCompressableBytes.size <= maxBlobSize
                val values = ContentValues()
                values.put("context_id", contextId)
                values.put("transport_name", event.getTransportName())
                values.put("timestamp_ms", event.getEventMillis())
                values.put("uptime_ms", event.getUptimeMillis())
                values.put("payload_encoding", payload.encoding.name)
                values.put("code", event.getCode())
                values.put("num_attempts", 0)
                values.put("inline", inline)
                // A chunked event keeps an empty array here; its bytes live only in
                // event_payloads, keyed by this event's row id.
                values.put("payload", if (inline) externallyCompressableBytes else ByteArray(0))
                val eventId = db.insert("events", null, values)
                if (!inline) {
                    // Payloads too large to store inline are split into chunks of maxBlobSize bytes
                    val listSize = externallyCompressableBytes.size
                    // Rounds up so the last partial chunk is kept. For example, 2500 bytes with
                    // maxBlobSize 1000 gives 3 chunks covering [0,1000), [1000,2000) and
                    // [2000,2500).
                    val chunkCount = ceil(listSize.toDouble() / maxBlobSize).toInt()
                    for (i in 1..chunkCount) {
                        val chunk = Arrays.copyOfRange(
                            externallyCompressableBytes,
                            (i - 1) * maxBlobSize,
                            min(i * maxBlobSize, externallyCompressableBytes.size)
                        )
                        val chunkValues = ContentValues()
                        chunkValues.put("event_id", eventId)
                        // sequence_num starts at 1. The reader joins chunks ordered by this
                        // column, so the numbering must follow byte order.
                        chunkValues.put("sequence_num", i)
                        chunkValues.put("bytes", chunk)
                        db.insert("event_payloads", null, chunkValues)
                    }
                }
                // One event_metadata row is written per metadata entry, all under the same event
                // id.
                for ((key, value) in Collections.unmodifiableMap(event.getMetadata())) {
                    val metaValues = ContentValues()
                    metaValues.put("event_id", eventId)
                    metaValues.put("name", key)
                    metaValues.put("value", value)
                    db.insert("event_metadata", null, metaValues)
                }
                eventId
            }

            3 -> {
                val store = first as MyScheduleStore
                val statement = second as String
                val query = third as String
                val db = input as SQLiteDatabase
                // The statement runs before the query so the query sees its effect.
                db.compileStatement(statement).execute()
                // Column 0 holds a count and column 1 a transport name. Drops are recorded before
                // the delete below, because afterwards those rows no longer exist.
                db.rawQuery(query, null).use { cursor ->
                    while (cursor.moveToNext()) {
                        store.recordDropped(
                            cursor.getInt(0).toLong(),
                            LogEventDropped.Reason.MAX_RETRIES_REACHED,
                            cursor.getString(1)
                        )
                    }
                }
                // Removes every event with 16 or more attempts, whether or not the query above
                // reported it.
                db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                null
            }

            4 -> {
                val store = first as MyScheduleStore
                val entries = second as MutableList<Entry>
                val destination = third as Destination
                val cursor = input as Cursor

                // Column layout: 0 row id, 1 transport name, 2 event ms, 3 uptime ms, 4 encoding,
                // 5 inline payload, 6 code, 7 inline flag.
                while (cursor.moveToNext()) {
                    val rowId = cursor.getLong(0)
                    val inline = cursor.getInt(7) != 0
                    val builder = EventWrapper.builder()
                    builder.setTransportName(cursor.getString(1))
                    builder.setEventMillis(cursor.getLong(2))
                    builder.setUptimeMillis(cursor.getLong(3))
                    if (inline) {
                        val encodingName = cursor.getString(4)
                        // A null encoding name falls back to MyScheduleStore.DEFAULT_ENCODING.
                        val encoding =
                            if (encodingName == null) MyScheduleStore.DEFAULT_ENCODING else Encoding(encodingName)
                        val bytes = cursor.getBlob(5)
                        builder.setPayload(Payload(encoding, bytes))
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding =
                            if (encodingName == null) MyScheduleStore.DEFAULT_ENCODING else Encoding(encodingName)
                        // Chunks are read back ordered by sequence_num and concatenated by
                        // BlobJoiner to rebuild the original payload.
                        val bytes: ByteArray =
                            MyScheduleStore.readCursor(
                                store.getDatabase().query(
                                    "event_payloads", arrayOf("bytes"), "event_id = ?",
                                    arrayOf(rowId.toString()), null, null, "sequence_num"
                                ),
                                BlobJoiner.INSTANCE
                            ) as ByteArray
                        builder.setPayload(Payload(encoding, bytes))
                    }

                    // The code is set only when the column is non-null, leaving it unset
                    // otherwise.
                    if (!cursor.isNull(6)) {
                        (builder as EventWrapperImpl.Builder).code = cursor.getInt(6)
                    }
                    entries.add(Entry(rowId, destination, builder.build()))
                }
                null
            }

            else -> {
                val store = first as MyScheduleStore
                val dropsBySource = second as MutableMap<String, MutableList<LogEventDropped>>
                val builder = third as Roster.Builder2

                val cursor = input as Cursor
                run {
                    while (cursor.moveToNext()) {
                        val backendName = cursor.getString(0)
                        val dropCode = cursor.getInt(1)
                        // Codes 0 to 6 map directly. Any other code is logged and treated as
                        // REASON_UNKNOWN, so one bad row never aborts the read.
                        val reason =
                            when (dropCode) {
                                0 -> LogEventDropped.Reason.REASON_UNKNOWN
                                1 -> LogEventDropped.Reason.MESSAGE_TOO_OLD
                                2 -> LogEventDropped.Reason.CACHE_FULL
                                3 -> LogEventDropped.Reason.PAYLOAD_TOO_BIG
                                4 -> LogEventDropped.Reason.MAX_RETRIES_REACHED
                                5 -> LogEventDropped.Reason.INVALID_PAYLOD
                                6 -> LogEventDropped.Reason.SERVER_ERROR
                                else -> {
                                    CommonUtils.logFormatted(
                                        "SQLiteEventStore",
                                        "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                        dropCode
                                    )
                                    LogEventDropped.Reason.REASON_UNKNOWN
                                }
                            }
                        val numDropped = cursor.getLong(2)
                        // Rows for the same backend append to one list, so each backend yields
                        // exactly one SourceDrops.
                        val droppedList = dropsBySource.getOrPut(backendName) { ArrayList() }
                        droppedList.add(LogEventDropped(numDropped, reason))
                    }
                    for ((key, value) in dropsBySource) {
                        builder.sourceDrops.add(SourceDrops(key, Collections.unmodifiableList(value)))
                    }
                }
                val now = store.clock.getTime()
                // The metrics window is computed in its own transaction, starting from the current
                // clock time.
                builder.window = store.inTransaction(PrefSetup(now, 0)) as MetricsWindow
                val pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val usedBytes = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                // The reported limit comes from EventStoreConfig.DEFAULT's maxStorageSize.
                val maxBytes = (EventStoreConfig.DEFAULT as EventStoreConfigImpl).maxStorageSize
                val duration = TimeSpan(usedBytes, maxBytes)
                builder.slot = Slot(duration)
                builder.label = store.labelProvider.get()
                Roster(builder.window, Collections.unmodifiableList(builder.sourceDrops), builder.slot, builder.label)
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val event = first as CalendarEvent
        val fragment = second as RosterTabsFragment
        val schoolIds = third as List<*>
        // position indexes schoolIds, so the list must have at least as many items as there are
        // tabs. Without a matching score or opponent, the tab shows the fragment's own school id.
        val score = event.getScores()?.firstOrNull { it.getOpponentSchoolId() == schoolIds[position] }
        val opponent = score?.getOpponent()
        if (opponent != null) {
            tab.setText(opponent)
            return
        }
        tab.setText(fragment.actViewModel.getSchoolId())
    }

    fun updateOnUiThread() {
        val fragment = first as SchedulesFragment
        val groupMonitoring = second as TextView
        val seePeople = third as ImageView
        // The views are updated on the UI thread. requireActivity throws if the fragment is
        // detached.
        fragment.requireActivity().runOnUiThread(
            UiTask(groupMonitoring, seePeople)
        )
    }

    override fun executeLocked(): Any? {
        val scheduler = first as DefaultScheduler
        val destination = second as Destination
        val event = third as EventWrapper
        // The event is persisted before scheduling, so the scheduled work can find it.
        scheduler.eventStore.persist(destination, event)
        scheduler.workScheduler.schedule(destination, 1)
        return null
    }

    override fun onFailure(e: Exception) {
        val helper = first as AuthActionHelper
        val handler = second as AuthActionSuccessHandler
        val credential = third as AuthCredential
        // The handler runs on every failure, before the collision check.
        handler.handle(helper.session)
        // A user collision is resolved with the pending credential. Any other error is posted as a
        // failed outcome.
        if (e is FirebaseAuthUserCollisionException) {
            helper.handleCollision(credential)
        } else {
            val response: Outcome<IdpResponse> = Outcome.failure(e)
            helper.operation.setValue(response)
        }
    }

    override fun onSuccess(result: Any?) {
        val activity = first as FormActivity
        val screeningType: String = second as String
        val firebaseAuth: FirebaseAuth = third as FirebaseAuth
        // -1 is Snackbar.LENGTH_SHORT.
        Snackbar.make(activity.binding.root, "$screeningType verified successfully", -1).show()
        // Refreshes the signed-in user. Nothing happens when no user is signed in.
        firebaseAuth.currentUser?.reload()
    }

    override fun execute() {
        val conditions = first as HashMap<Int, Boolean>
        val activity = second as Activity
        val listener = third as ProgressListener
        // Marks key 999 as done. Progress reaches 1f only when every condition is true and the
        // activity is not finishing.
        conditions.put(999, true)
        if (!conditions.containsValue(false) && !activity.isFinishing) {
            listener.onProgress(1f)
        }
    }
}
