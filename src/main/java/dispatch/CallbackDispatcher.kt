/*
 * Adapts one object to six listener interfaces: each public constructor fixes an integer kind from
 * the type of its target, and the overrides cast target back to the type that kind implies.
 * onSuccess, then and execute branch on kind, while onPreferenceChange, onFailure and onRefresh
 * ignore it and cast directly. A dispatcher therefore works only when registered on a listener its
 * target type supports; any other pairing fails with a ClassCastException. No state is shared
 * beyond the target, which each branch reads or mutates in place.
 */
package dispatch

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.attendance.ReportsFragment
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ProfileFragment
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ScreeningFormFragment
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDataFragment
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity.HeaderFragment
import app.databinding.InputFormBinding as FragmentForgotPasswordBinding
import app.data.PrefsStore
import kotlinx.coroutines.launch
import app.attendance.background.AttendanceResultCallback as EventsCallback
import app.attendance.background.RosterLoadCallback as RosterCallback
import app.dialog.Action as Callback
import app.dialog.DialogHelper
import app.dialog.SwipeToDismissTouchListener as SwipeDismissTouchListener

// One object serving many listener interfaces; kind selects the target type and the behaviour.
class CallbackDispatcher private constructor(val kind:Int,val target:Any):
    Continuation<Any?, Any?>,
    OnFailureListener,
    Callback,
    OnSuccessListener<Any?>,
    Preference.OnPreferenceChangeListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kind 7 is handled by then, which links this credential to the user of a successful sign-in
     * task.
     */
    constructor(target: AuthCredential) : this(7, target)

    /**
     * Kind 3 takes the else branch of then, which deletes this user once the previous task has a
     * result.
     */
    constructor(target: FirebaseUser) : this(3, target)

    /**
     * Kind 23 takes the else branch of execute.
     */
    constructor(target: ReportsFragment) : this(23, target)

    /**
     * Kind 26 is the ProfileFragment branch of onSuccess.
     */
    constructor(target: ProfileFragment) : this(26, target)

    /**
     * Kind 27 reaches the else branch of onSuccess, which every kind other than 26 also enters.
     */
    constructor(target: ScreeningFormFragment) : this(27, target)

    /**
     * Kind 28 serves onRefresh.
     */
    constructor(target: ScreeningDataFragment) : this(28, target)

    /**
     * Kind 29 serves onPreferenceChange.
     */
    constructor(target: HeaderFragment) : this(29, target)

    /**
     * Kind 25 serves onFailure.
     */
    constructor(target: FragmentForgotPasswordBinding) : this(25, target)

    /**
     * Kinds 20, 22 and 21 from the next three constructors each have their own branch in execute.
     */
    constructor(target: SwipeDismissTouchListener) : this(20, target)

    constructor(target: RosterCallback) : this(22, target)

    constructor(target: EventsCallback) : this(21, target)

    /**
     * An accepted change is written into settingMap and then saved from the fragment. Returning
     * false, which happens only for a bad email list, leaves the preference at its old value.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val fragment = target as HeaderFragment
        when (preference.key) {
            "prompt_wording" -> {
                fragment.settingMap.put(preference.key,newValue as String)
            }
            "temp_limit" -> {
                val value=newValue as String
                // A value that does not parse falls back to 100.4, so "abc" stores 100.4F instead
                // of being rejected.
                val tester:Float = try {
                    value.toFloat()
                }
                catch(e:Exception){
                    e.message
                    100.4F
                }
                fragment.settingMap.put(preference.key,tester)
            }
            "flag_email" -> {
                val value=newValue as String
                val emailChecker=value.split(",").any{
                    return@any !Patterns.EMAIL_ADDRESS.matcher(it.trim()).matches()
                }
                // An empty string splits into one empty entry that fails the pattern, so the
                // isNotEmpty check lets an empty value through to clear the list.
                if (emailChecker&&value.isNotEmpty()){
                    Toast.makeText(fragment.requireContext(),R.string.wrong_email_format,Toast.LENGTH_LONG).show()
                    return false
                }
                fragment.settingMap.put(preference.key,value)
            }
            else -> {
                // Every other key is taken to hold a Boolean, and a non-Boolean value throws here.
                fragment.settingMap.put(preference.key,newValue as Boolean)
            }
        }
        // Saving starts only after the map is updated, so the saved settings include this change.
        fragment.launch {
            fragment.saveSettings()
        }
        return true
    }

    override fun onFailure(exception: Exception) {
                val target = target as FragmentForgotPasswordBinding
                // The snackbar shows the exception's own message after the fixed prefix.
                Snackbar.make(target.root, "Reset failed: ${exception.message}", Snackbar.LENGTH_SHORT).show()

    }

    override fun onSuccess(result: Any?) {
        when(kind){
            26->{
                val target =target as ProfileFragment
                // Auth is cleared and the participant reset before updateAuthenticationState runs,
                // so the recomputed state sees both cleared values.
                target.actViewModel.clearAuth()
                target.actViewModel.currentParticipant.setValue(null)
                target.actViewModel.updateAuthenticationState()
            }
            else->{
                val target = target as ScreeningFormFragment
                // Stored preferences are wiped before navigating. The multiProfile flag comes from
                // the screen's arguments and is passed on to the sign-in destination under the
                // same key.
                PrefsStore(target.requireContext()).prefs.edit().clear().apply()
                val shouldMultipleUser=target.screeningArgs.multiProfile
                val controller = NavHostFragment.findNavController(target)
                controller.navigate(R.id.kickToSignIn, Bundle().apply {
                    putBoolean("multiProfile", shouldMultipleUser)
                }, null, null)
            }
        }
    }

    override fun onRefresh() {
        val target = target as ScreeningDataFragment
        target.adapter.refresh()
    }

    override fun then(task: Task<Any?>): Any? {
        when(kind){
            7->{
                val target=target as AuthCredential
                    if (task.isSuccessful) {
                        // The returned link task becomes the chained result. The !! throws if the
                        // sign-in result has no user.
                        return (task.result as AuthResult).user!!.linkWithCredential(target)
                    }else {
                        // On failure, the failed task itself is returned, so its error travels
                        // down the chain.
                        return task
                    }
            }
            else->{
                val target = target as FirebaseUser
                // delete is reached only when the task succeeded.
                return task.result.run {
                    // The value returned is the deletion task, not the previous task's result.
                    return@run target.delete()
                }
            }
        }
    }

    override fun execute() {
        when(kind){
            20->{
                val target=target as SwipeDismissTouchListener
                val animation=target.foregroundView
                // The foreground slides back to x = 0 over 300 ms, and the swipe state is then
                // reset so the next touch starts fresh. The tracker is recycled before its
                // reference is dropped.
                animation.animate().translationX(0F).setDuration(300L).setListener(null)
                target.velocityTracker.recycle()
                target.velocityTracker = null
                target.downX = 0f
                target.downY = 0f
                target.activeView = null
                target.activePosition = -1
                target.swiping = false
                target.backgroundView = null
            }
            21->{
                val target = target as EventsCallback
                // Shimmer stops before the loading views are hidden and refreshing is switched
                // off.
                target.owner.fragment.shimmerLayout.stopShimmer()
                // The list views are hidden, and the empty view offers a retry that reloads
                // events.
                target.owner.fragment.shimmerLayout.setVisibility(View.GONE);
                target.owner.fragment.swipeRefresh.setRefreshing(false);
                target.owner.fragment.swipeRefresh.setVisibility(View.GONE);
                target.owner.fragment.run {
                    loadingLayout.showMessageWithColor(getString(R.string.no_event_linked), android.R.color.darker_gray,{
                        // The retry builds a new task from the fragment's preferences, settings
                        // and credentials as they are when tapped.
                        LoadAttendanceTask(preferences.genieId, preferences.schoolId, settings.agl, settings.rosterSchoolId, credentials.id).execute()
                    })
                }
            }
            22->{
                val target = target as RosterCallback
                target.params.owner.fragment.shimmerLayout.stopShimmer()
                // Same as the events case, with the roster message.
                target.params.owner.fragment.shimmerLayout.setVisibility(View.GONE);
                target.params.owner.fragment.swipeRefresh.setRefreshing(false);
                target.params.owner.fragment.swipeRefresh.setVisibility(View.GONE);
                target.params.owner.fragment.run {
                    loadingLayout.showMessageWithColor(getString(R.string.no_roster_related), android.R.color.darker_gray,{
                        LoadAttendanceTask(preferences.genieId, preferences.schoolId, settings.agl, settings.rosterSchoolId, credentials.id).execute()
                    })
                }
            }
            else->{
                val target=target as ReportsFragment
                // Nothing is shown once the activity is gone or finishing, because the dialog
                // needs a live activity.
                if (target.activity == null || target.activity!!.isFinishing) {
                    return
                }
                val dialog = target.progressDialog
                // An open progress dialog is dismissed before its reference is replaced, so the
                // old one is not left on screen.
                if (dialog != null && dialog.isShowing) {
                    target.progressDialog?.dismiss()
                }
                // The replacement shows "Sync done" for 5000 ms and is kept so the next call can
                // dismiss it.
                target.progressDialog = DialogHelper.showCustomToast(target.activity, "Sync done", 5000)
            }
        }
    }

}
