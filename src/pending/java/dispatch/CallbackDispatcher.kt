package dispatch

import android.content.ClipData
import android.database.Cursor
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.FirebaseUiException
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.KickoffActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.encoders.EncodingException
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.attendance.ReportsFragment
import com.telmerix.activityscheduler.dashboard.attendance.report.ReportHandler
import com.telmerix.activityscheduler.dashboard.attendance.report.ReportLoader
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ProfileFragment
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ScreeningFormFragment
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDataFragment
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity.HeaderFragment
import databinding.FragmentForgotPasswordBinding
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.launch
import app.ui.util.e0_2
import roster.EventsCallback
import roster.RosterCallback
import util.Callback
import app.dialog.DialogHelper
import util.SwipeDismissTouchListener

// One object serving many listener interfaces; kind selects the target type and the behaviour.
class CallbackDispatcher private constructor(val kind:Int,val target:Any):
    Continuation<Any?, Any?>,
    OnFailureListener,
    q0.d_2,
    Callback,
    z4.a_2.a_3,
    y4.m_2.b_2,
    OnSuccessListener<Any?>,
    Preference.OnPreferenceChangeListener,
    SwipeRefreshLayout.OnRefreshListener,
    ReportLoader.Callbacks.OnFinished,
    h4.c_2.a_2,
    Deferred.DeferredHandler<Any> {

    /**
     * Each constructor fixes kind from the target's type. The listener methods below cast target
     * based on kind, so using an instance through an interface its kind does not serve throws
     * ClassCastException.
     */
    constructor(target: a4.d_2) : this(5, target)

    constructor(target: View) : this(1, target)

    constructor(target: AuthUI) : this(2, target)

    constructor(target: KickoffActivity) : this(4, target)

    constructor(target: AuthCredential) : this(7, target)

    constructor(target: FirebaseUser) : this(3, target)

    constructor(target: CrashlyticsNativeComponentDeferredProxy) : this(17, target)

    constructor(target: SessionReportingCoordinator) : this(18, target)

    constructor(target: ReportsFragment.FetchReportTask) : this(23, target)

    constructor(target: ReportHandler) : this(24, target)

    constructor(target: ProfileFragment) : this(26, target)

    constructor(target: ScreeningFormFragment) : this(27, target)

    constructor(target: ScreeningDataFragment) : this(28, target)

    constructor(target: HeaderFragment) : this(29, target)

    constructor(target: e4.e_2) : this(6, target)

    constructor(target: FragmentForgotPasswordBinding) : this(25, target)

    constructor(target: SwipeDismissTouchListener) : this(20, target)

    constructor(target: Map<*, *>) : this(16, target)

    constructor(target: CountDownLatch) : this(19, target)

    constructor(target: k4.e_2) : this(8, target)

    constructor(target: m4.a_2) : this(9, target)

    constructor(target: p4.c_2) : this(10, target)

    constructor(target: RosterCallback) : this(22, target)

    constructor(target: EventsCallback) : this(21, target)

    constructor(target: x4.k_2) : this(13, target)

    constructor(target: y4.c_2) : this(12, target)

    constructor(target: y4.d_2) : this(11, target)

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val fragment = target as HeaderFragment
        when (preference.key) {
            "prompt_wording" -> {
                fragment.settingMap.put(preference.key,newValue as String)
            }
            "temp_limit" -> {
                val value3=newValue as String
                // A value that is not a number, such as "abc", is stored as 100.4 instead of being
                // rejected.
                val tester:Float = try {
                    value3.toFloat()
                }
                catch(e:Exception){
                    e.message
                    100.4F
                }
                fragment.settingMap.put(preference.key,tester)
            }
            "flag_email" -> {
                val value2=newValue as String
                val emailChecker=value2.split(",").any{
                    return@any !Patterns.EMAIL_ADDRESS.matcher(it.trim()).matches()
                }
                if (emailChecker&&value2.isNotEmpty()){
                    Toast.makeText(fragment.requireContext(),R.string.wrong_email_format,Toast.LENGTH_LONG).show()
                    // Returning false keeps the previous preference value.
                    return false
                }
                fragment.settingMap.put(preference.key,value2)
            }
            else -> {
                // Every key not matched above is assumed to carry a Boolean. Another type throws
                // ClassCastException here.
                fragment.settingMap.put(preference.key,newValue as Boolean)
            }
        }
        // Settings are saved after every accepted change, not in a batch.
        fragment.launch {
            fragment.saveSettings()
        }
        return true
    }

    override fun apply(argument: Any?): Any? {
       when(kind){
           10-> {
               val instance = target as p4.c_2
               val input = argument as p4.c_2.a_2
               d.f_2.d("CctTransportBackend", "Making request to: %s", input.a)
               val connection = input.a.openConnection() as HttpURLConnection
               // Connect timeout is 30000 ms (30 s). The read timeout comes from the instance.
               connection.setConnectTimeout(30000)
               connection.setReadTimeout(instance.g)
               connection.setDoOutput(true)
               // This must stay false so that the redirect branch below can hand the Location back
               // instead of re-posting silently.
               connection.setInstanceFollowRedirects(false)
               connection.setRequestMethod("POST")
               connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.0"))
               connection.setRequestProperty("Content-Encoding", "gzip")
               connection.setRequestProperty("Content-Type", "application/json")
               connection.setRequestProperty("Accept-Encoding", "gzip")
               if (input.c != null) {
                   connection.setRequestProperty("X-Goog-Api-Key", input.c)
               }

               try {
                   val output = connection.getOutputStream()

                   // Close order is gzip stream first, then the connection stream, so the gzip
                   // trailer is written before the body ends. A failure while closing is attached
                   // to the original error as suppressed rather than replacing it.
                   try {
                       val gzipOutputStream = GZIPOutputStream(output)

                       try {
                           instance.a
                               .encode(input.b, BufferedWriter(OutputStreamWriter(gzipOutputStream)))
                       } catch (encodeError: Throwable) {
                           try {
                               gzipOutputStream.close()
                           } catch (closeError: Throwable) {
                               encodeError.addSuppressed(closeError)
                           }

                           throw encodeError
                       }

                       gzipOutputStream.close()
                   } catch (writeError: Throwable) {
                       if (output != null) {
                           try {
                               output.close()
                           } catch (closeError: Throwable) {
                               writeError.addSuppressed(closeError)
                           }
                       }

                       throw writeError
                   }

                   if (output != null) {
                       output.close()
                   }
               } catch (connectError: ConnectException) {
                   d.f_2.f("CctTransportBackend")
                   return p4.c_2.b_2(500, null, 0L)
               } catch (hostError: UnknownHostException) {
                   d.f_2.f("CctTransportBackend")
                   return p4.c_2.b_2(500, null, 0L)
               } catch (encodingError: EncodingException) {
                   d.f_2.f("CctTransportBackend")
                   return p4.c_2.b_2(400, null, 0L)
               } catch (ioError: IOException) {
                   d.f_2.f("CctTransportBackend")
                   return p4.c_2.b_2(400, null, 0L)
               }

               val responseCode = connection.getResponseCode()
               d.f_2.f("CctTransportBackend")
               connection.getHeaderField("Content-Type")
               d.f_2.f("CctTransportBackend")
               connection.getHeaderField("Content-Encoding")
               d.f_2.f("CctTransportBackend")

               // Redirects come back to the caller, because automatic following is turned off
               // above. 301, 302 and 307 return the Location header as a URL. Any other non-200
               // code returns only the code, with no body and 0.
               if (responseCode != 302 && responseCode != 301) {
                   if (responseCode != 307) {
                       if (responseCode != 200) {
                           return p4.c_2.b_2(responseCode, null, 0L)
                       } else {
                           val inputStream = connection.getInputStream()

                           val response: p4.c_2.b_2
                           try {
                               // The response is decompressed only when the server says so. A
                               // plain body is read as is.
                               val inputStream2 =
                                   if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(
                                       inputStream
                                   ) else inputStream

                               try {
                                   response = p4.c_2.b_2(
                                       responseCode,
                                       null, (
                                           com.google.android.datatransport.cct.internal.i_2.a(
                                               BufferedReader(
                                                   InputStreamReader(
                                                       inputStream2
                                                   )
                                               )
                                           ) as q4.d_2
                                           ).a
                                   )
                               } catch (readError: Throwable) {
                                   try {
                                       inputStream2.close()
                                   } catch (closeError: Throwable) {
                                       readError.addSuppressed(closeError)
                                   }

                                   throw readError
                               }

                               inputStream2.close()
                           } catch (streamError: Throwable) {
                               if (inputStream != null) {
                                   try {
                                       inputStream.close()
                                   } catch (closeError: Throwable) {
                                       streamError.addSuppressed(closeError)
                                   }
                               }

                               throw streamError
                           }

                           if (inputStream != null) {
                               inputStream.close()
                           }

                           return response
                       }
                   }
               }

               val redirect = connection.getHeaderField("Location")
               return p4.c_2.b_2(responseCode, URL(redirect), 0L)
           }
           else->{
               // Rows are grouped by the long in column 0. Each group is a set created on first
               // sight of its id. An empty cursor leaves the map unchanged.
               val map=target as MutableMap<Long, MutableSet<y4.m_2.c_2>>
               val cursor=argument as Cursor
               while (cursor.moveToNext()) {
                   val forkId = cursor.getLong(0)
                   val forks = map.getOrPut(forkId){
                       HashSet()
                   }

                   forks.add(
                       y4.m_2.c_2(
                           cursor.getString(1),
                           cursor.getString(2),
                           null))
               }
               return null
           }}

    }

    override fun onCommitContent(
        inputContentInfo: q0.e_2,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        var opts: Bundle? = opts
        val target =target as View
        if (VERSION.SDK_INT>=VERSION_CODES.N_MR1){
            // Bit 1 is InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION. If the permission
            // request throws, the content is refused.
            if ((flags and 1)!=0){
               try {
                    inputContentInfo.a.b()
                }catch (e: Exception){
                    return false
               }
                val inputContentInfoCompat=((inputContentInfo.a.d()) as InputContentInfo?)
                if (opts==null){
                    opts= Bundle()
                }else{
                    opts=Bundle(opts)
                }
                opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO",inputContentInfoCompat)

            }
        }
        val clip=ClipData(
            inputContentInfo.a.description, ClipData.Item(
                inputContentInfo.a.a()
            )
        )
        val builder: n0.c_2.b_2 =
            if (VERSION.SDK_INT<VERSION_CODES.S){
                n0.c_2.c_3(clip, 2)
            }else{
                n0.c_2.a_2(clip, 2)
            }
        builder.b(inputContentInfo.a.c())
        builder.setExtras(opts)
        // This returns true only when the call returns null.
        return if (e0_2.w(target, builder.a()) == null){
            true
        }else{
            false
        }
    }

    override fun runCriticalSection(): Any? {
        when(kind){
            11->{
                val target = target as y4.d_2
                return target.d()
            }

            12->{
                val target = target as y4.c_2
                return target.b()
            }
            else ->{
                val target=target as x4.k_2
                // Every element returned by k() is passed to c.a with 1, and null is returned.
                target.b.k().forEach{
                    target.c.a(it,1)
                }
                return null
            }
        }
    }

    override fun onFailure(exception: Exception) {
        when(kind){
            4 ->{
                val target = target as KickoffActivity
                target.L(
                    0, IdpResponse.e(
                        FirebaseUiException(2,exception)))
            }
            5 ->{
                val target = target as a4.d_2
                target.f.m(z3.b_2.a(exception))
            }
            8 ->{
                val target=target as k4.e_2
                target.f.m(z3.b_2.a(exception))
            }
            9 ->{
                val target=target as m4.a_2
                // A collision hands its updated credential on instead of reporting an error.
                if (exception is FirebaseAuthUserCollisionException) {
                    target.g(exception.updatedCredential)
                } else{
                    target.f.m(z3.b_2.a(exception))
                }
            }
            else->{
                val target = target as FragmentForgotPasswordBinding
                // -1 is Snackbar.LENGTH_SHORT.
                Snackbar.make(target.root, "Reset failed: ${exception.message}", -1).show()
            }
        }

    }

    override fun onSuccess(result: Any?) {
        when(kind){
            26->{
                val target =target as ProfileFragment
                target.actViewModel.refresh()
                // The selection is cleared between refresh and reload.
                target.actViewModel.selectedProfile.m(null)
                target.actViewModel.reload()
            }
            else->{
                val target = target as ScreeningFormFragment
                // Stored prefs are wiped before navigating. The multiProfile flag comes from the
                // fragment arguments, so it survives the clear and is carried to sign-in.
                target.prefsManager.getPrefs().edit().clear().apply()
                val shouldMultipleUser=target.args.multiProfile
                val controller = NavHostFragment.findNavController(target)
                controller.navigate(R.id.kickToSignIn, Bundle().apply {
                    putBoolean("multiProfile", shouldMultipleUser)
                }, null, null)
            }
        }
    }

    override fun onRefresh() {
        val target = target as ScreeningDataFragment
        target.adapter.D()
    }

    override fun s() {
        val target = target as e4.e_2
        target.w()
    }

    override fun then(task: Task<Any?>): Any? {
        when(kind){
            7->{
                val target=target as AuthCredential
                    // A failed task is passed through unchanged. On success the signed-in user
                    // must be non-null, or !! throws.
                    if (task.isSuccessful) {
                        return (task.result as AuthResult).user!!.linkWithCredential(target)
                    }else {
                        return task
                    }
            }
            18->{
                return SessionReportingCoordinator.a(target as SessionReportingCoordinator,task)
            }
            2->{
                val target=target as AuthUI
                // task.result throws when the task failed, so signOut runs only after success.
                return task.result.run {
                    target.b.signOut()
                    return null
                }
            }
            3-> {
                val target = target as FirebaseUser
                // As above, delete is reached only when the task succeeded.
                return task.result.run {
                    return@run target.delete()
                }
            }
            else->{
                val target = target as CountDownLatch
                return Utils.c(target, task)
            }
        }
    }

    override fun execute() {
        when(kind){
            20->{
                val target=target as SwipeDismissTouchListener
                val animation=target.swipeView
                animation.animate().translationX(0F).setDuration(300L).setListener(null)
                // The tracker is nulled right after recycle so the recycled instance is never used
                // again.
                target.velocityTracker.recycle()
                target.velocityTracker = null
                target.downX = 0f
                target.downY = 0f
                target.downView = null
                // -1 marks that no row is under the pointer.
                target.downPosition = -1
                target.swiping = false
                target.swipedItem = null
            }
            21->{
                val target = target as EventsCallback
                target.request.owner.shimmerLayout.stopShimmer()
                // 8 is View.GONE. The list views are hidden, and the empty view offers a retry
                // that reloads events.
                target.request.owner.shimmerLayout.setVisibility(8);
                target.request.owner.swipeRefresh.setRefreshing(false);
                target.request.owner.swipeRefresh.setVisibility(8);
                target.request.owner.run {
                    emptyView.show(getString(R.string.no_event_linked), android.R.color.darker_gray,{
                        target.request.owner.loadEvents()
                    })
                }
            }
            22->{
                val target = target as RosterCallback
                target.parent.request.owner.shimmerLayout.stopShimmer()
                // Same as the events case, but the retry reloads the roster.
                target.parent.request.owner.shimmerLayout.setVisibility(8);
                target.parent.request.owner.swipeRefresh.setRefreshing(false);
                target.parent.request.owner.swipeRefresh.setVisibility(8);
                target.parent.request.owner.run {
                    emptyView.show(getString(R.string.no_roster_related), android.R.color.darker_gray,{
                        target.parent.request.owner.loadRoster()
                    })
                }
            }
            else->{
                val target=target as ReportsFragment.FetchReportTask
                // Showing a dialog on a missing or finishing activity is skipped.
                if (target.owner.activity == null || target.owner.activity!!.isFinishing) {
                    return
                }
                val dialog = target.owner.syncDialog
                // Any earlier sync dialog is dismissed so only one is shown. The new one is shown
                // for 5000 ms.
                if (dialog != null && dialog.isShowing) {
                    target.owner.syncDialog?.dismiss()
                }
                target.owner.syncDialog = DialogHelper.showTimedDialog(target.owner.activity, "Sync done", 5000)
            }
        }
    }

    override fun handle(provider: Provider<Any>) {
        CrashlyticsNativeComponentDeferredProxy.a(target as CrashlyticsNativeComponentDeferredProxy,provider)
    }

}
