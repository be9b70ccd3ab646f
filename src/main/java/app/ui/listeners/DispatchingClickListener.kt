/*
 * Serves as a single View.OnClickListener for many screens, choosing at click time what to do from
 * a numeric mode that the chosen constructor fixes. Each constructor stores a target and an
 * argument and gives mode one value from 0 to 29, with no two constructors sharing a value.
 * onClick switches on mode and casts target and argument back to exactly the two parameter types
 * that constructor accepted, so the pairing between constructor and branch must be kept when
 * either side changes. The branches either act directly (dismissing dialogs, toggling views,
 * building intents) or start asynchronous work whose result goes to separately constructed
 * callback objects.
 */
package app.ui.listeners

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.BundleCompat
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attendance2.AttendanceDetailFragment
import app.attendance2.AttendanceParentsEmailCallback
import app.attendance2.ReportParentsEmailCallback
import dispatch.CallbackDispatcher as ResetFailureListener
import com.firebase.ui.auth.ui.idp.WelcomeBackIdpPrompt
import com.google.firebase.auth.FirebaseAuth
import com.telmerix.activityscheduler.DashboardActivity
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.attendance.report.AttendanceReportDetailFragment
import com.telmerix.activityscheduler.dashboard.health_screening.forms.AddAccountResultObserver
import com.telmerix.activityscheduler.dashboard.health_screening.forms.AddAccountFragment
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ForgotPasswordFragment
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ManageProfileFragment
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SaveButtonPreference
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SignInFragment
import com.telmerix.activityscheduler.dashboard.message_center.MessageCenterFragment
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.SubscriptionGroup
import com.telmerix.activityscheduler.dashboard.officials_rating.OtherRatingsActivity
import com.telmerix.activityscheduler.dashboard.officials_rating.QuestionModel
import com.telmerix.activityscheduler.dashboard.schedules.manage.EditEventDetailFragment
import com.telmerix.activityscheduler.newpv.calendar.CalendarFragment
import com.telmerix.activityscheduler.newpv.calendar.DatePickerDialogFragment
import com.telmerix.activityscheduler.newpv.common.CoopRosterContainerFragment
import com.telmerix.activityscheduler.newpv.common.EmptyLayout
import com.telmerix.activityscheduler.newpv.login.LoginFragment
import com.telmerix.activityscheduler.newpv.login.LoginResultHandler
import com.telmerix.activityscheduler.newpv.model.LoginASMobileErrorHandler
import com.telmerix.activityscheduler.newpv.model.LoginASMobileResponseHandler
import com.telmerix.activityscheduler.newpv.model.LoginASMobileParser
import com.telmerix.activityscheduler.newpv.myteams.MyTeamsScheduleDetailFragment
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj
import com.telmerix.activityscheduler.ws_api.obj.MobMCContactObj
import app.contacts.ContactsLoadCallback
import app.databinding.CalendarDialogBinding
import app.databinding.CategoryFormBindingBase
import app.databinding.InputFormBinding
import app.databinding.LoginFormBinding
import app.databinding.ListScreenBinding
import app.databinding.EditFormBinding
import app.rating.DialogButtonListener
import app.myteams.ui.MyTeamsEventDetailFragment.EventDetailAdapter.EventDetailViewHolder
import app.rating.DialogFactory.ItemViewHolder
import app.calendar.CalendarItemViewHolder
import app.dao.GridItem
import app.messaging.tasks.LoadContactTypesTask
import org.joda.time.LocalDate
import password.ResetSuccessListener
import attendance.AttendanceBook
import app.mail.MailReportTask
import screening.ReloadUserListener
import selection.SelectableItem
import selection.SelectionListFragment
import app.messaging.Subscription
import app.dialog.Action
import util.KeyboardUtils

/**
 * Click listener shared by many screens; [mode] selects the handler and
 * [target] / [argument] carry the state that handler works on.
 */
class DispatchingClickListener : View.OnClickListener {
    /**
     * Branch selector for onClick, written once by a constructor and never changed afterwards; the
     * constructor taking a MyTeamsScheduleDetailFragment stores 29, which only the else branch
     * handles.
     */
    @JvmField
    val mode: Int

    /**
     * First constructor argument: a fragment, activity, dialog, binding, adapter or nullable
     * callback, depending on mode; onClick casts it with no check beyond the cast itself.
     */
    @JvmField
    val target: Any?

    @JvmField
    val argument: Any?

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        // Each branch uses `as` casts, so a target or argument of the wrong class throws
        // ClassCastException on click. Function types are erased, so a cast to a lambda type only
        // checks that the value is a function of that arity; a wrong parameter type would fail
        // later, inside the call.
        when (mode) {
            0 -> {
                val screen = target as com.firebase.ui.auth.ui.email.EmailLinkFragment
                val email = argument as String
                (screen.requireActivity() as com.firebase.ui.auth.ui.email.EmailLinkFragment.TroubleSigningInListener).onTroubleSigningIn(email)
            }
            1 -> {
                val prompt = target as WelcomeBackIdpPrompt
                val provider = argument as String
                // Starts sign-in through the prompt's own provider, passing the prompt's auth, the
                // prompt itself and the provider string captured at construction.
                prompt.mProvider.startSignIn(prompt.auth, prompt, provider)
            }
            2 -> {
                val activity = target as DashboardActivity
                val sheet = argument as com.google.android.material.bottomsheet.BottomSheetDialog
                // The bottom sheet is closed before completeUpdate is called, so it is gone by the
                // time the update step starts.
                sheet.dismiss()
                // The downloaded update is then installed.
                activity.updateManager.completeUpdate()
            }
            3 -> {
                val dialog = target as AlertDialog
                val task = argument as Action
                // The dialog is dismissed first, then the stored Action runs; the action therefore
                // never sees the dialog still open.
                dialog.dismiss()
                task.execute()
            }
            4 -> {
                val fragment = target as AttendanceReportDetailFragment
                val button = argument as Button
                // Sends the report mail for this fragment's absent students only: absentStudentIds
                // are comma-joined, so ids 3 and 7 become "3,7". The button is handed to the
                // callback with the fragment.
                MailReportTask(
                    fragment.loader.genieId,
                    fragment.loader.schoolId,
                    TextUtils.join(",", fragment.absentStudentIds),
                    "",
                    ReportParentsEmailCallback(fragment, button)
                ).execute()
            }
            5 -> {
                val fragment = target as AttendanceDetailFragment
                val button = argument as Button
                // Unlike mode 4, this collects the id of every student in the attendance list,
                // absent or not, before joining them with commas.
                val list = ArrayList<Any?>()
                for (data in fragment.attendance.students) {
                    list.add(data.id)
                }
                MailReportTask(
                    fragment.loader.genieId,
                    fragment.loader.schoolId,
                    TextUtils.join(",", list),
                    "",
                    AttendanceParentsEmailCallback(fragment, button)
                ).execute()
            }
            6 -> {
                val binding = target as CategoryFormBindingBase
                val fragment = argument as AddAccountFragment
                // The clicked button is disabled before the request and handed to
                // AddAccountResultObserver along with the fragment.
                v.isEnabled = false
                binding.emailInput.clearFocus()
                binding.nameInput.clearFocus()
                // Any of the three `!!` reads throws NullPointerException if its LiveData value is
                // unset; the catch then re-enables the button, so a failed start does not leave it
                // disabled.
                try {
                    fragment.actViewModel.createAccount(
                        fragment.viewModel.email.value!!,
                        fragment.viewModel.password.value!!,
                        fragment.viewModel.pin.value!!,
                        AddAccountResultObserver(v, fragment)
                    )
                } catch (e: Exception) {
                    v.isEnabled = true
                    e.printStackTrace()
                }
            }
            7 -> {
                val fragment = target as ForgotPasswordFragment
                val binding = argument as InputFormBinding
                val auth = FirebaseAuth.getInstance()
                // A missing action code or new password becomes an empty string, so the reset
                // request is still sent and its outcome reaches one of the two listeners;
                // ResetFailureListener is the import alias of dispatch.CallbackDispatcher.
                val code = fragment.navArgs.actionCode ?: ""
                val newPassword = fragment.viewModel.newPassword.value
                auth.confirmPasswordReset(code, newPassword ?: "")
                    .addOnSuccessListener(ResetSuccessListener(binding, fragment))
                    .addOnFailureListener(ResetFailureListener(binding))
            }
            8 -> {
                val auth = target as FirebaseAuth
                val activity = argument as FormActivity
                // Firebase sign-out happens before the view model's auth state is cleared, and
                // only then does navigation return to the sign-in screen.
                auth.signOut()
                activity.viewModel.clearAuth()
                // popBackStack with inclusive false removes everything above signInFragment but
                // keeps signInFragment itself on top.
                Navigation.findNavController(activity, R.id.health_screening_form_nav_host_fragment)
                    .popBackStack(R.id.signInFragment, false)
            }
            9 -> {
                val onItemClick = target as ((Int) -> Unit)?
                val holder = argument as ManageProfileFragment.ProfileViewHolder
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder is
                // being rebound or removed; such clicks are dropped, and a null callback is
                // ignored as well.
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onItemClick?.invoke(position)
            }
            10 -> {
                val saveButton = target as Button
                val preference = argument as SaveButtonPreference
                // The save button is disabled before onSaveClick runs and receives the clicked
                // view; when onSaveClick is null, only the disable takes effect.
                saveButton.isEnabled = false
                preference.onSaveClick?.invoke(v)
            }
            11 -> {
                val binding = target as EditFormBinding
                val fragment = argument as SignInFragment
                binding.descriptionInput.clearFocus()
                binding.noteInput.clearFocus()
                // With a signed-in user, the user record is reloaded first and the rest of the
                // work happens in ReloadUserListener; without one, a toast is shown and sign-in
                // restarts.
                val currentUser = FirebaseAuth.getInstance().currentUser
                if (currentUser != null) {
                    currentUser.reload().addOnCompleteListener(ReloadUserListener(currentUser, fragment, v, binding))
                } else {
                    Toast.makeText(fragment.requireContext(), "Please sign-in again", Toast.LENGTH_LONG).show()
                    fragment.startSignIn()
                }
            }
            12 -> {
                val fragment = target as MessageCenterFragment
                val titleView = argument as TextView
                // Tablet layout only: the clicked view is highlighted and whatever fragment sits
                // in container_detail is removed. Any exception, such as an empty container making
                // `!!` throw, is printed and swallowed, so loading contacts still proceeds.
                if (fragment.resources.getBoolean(R.bool.isTablet)) {
                    fragment.highlightSelectedView(v)
                    try {
                        val fragmentManager = fragment.fragmentManager
                        val transaction = fragmentManager!!.beginTransaction()
                        transaction.remove(fragment.fragmentManager!!.findFragmentById(R.id.container_detail)!!)
                        transaction.commit()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val callback = ContactsLoadCallback(fragment, titleView)
                // The three contact lists are emptied on the main thread before any load task is
                // queued, and all three tasks share one ContactsLoadCallback bound to the title
                // view.
                fragment.notifyContacts.clear()
                fragment.otherAddressBookContacts.clear()
                fragment.otherContacts.clear()
                // One serial request per contact type
                LoadContactTypesTask(
                    callback, fragment.sessionStore.genieId, fragment.sessionStore.schoolId,
                    fragment.accountInfo.userId, MobMCContactObj.ContactType.notifyType
                ).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
                // SERIAL_EXECUTOR runs tasks one at a time in submission order, so the notify,
                // other and address-book loads complete in that sequence.
                LoadContactTypesTask(
                    callback, fragment.sessionStore.genieId, fragment.sessionStore.schoolId,
                    fragment.accountInfo.userId, MobMCContactObj.ContactType.otherType
                ).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
                LoadContactTypesTask(
                    callback, fragment.sessionStore.genieId, fragment.sessionStore.schoolId,
                    fragment.accountInfo.userId, MobMCContactObj.ContactType.addressBookType
                ).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
            }
            13 -> {
                val onItemClick = target as ((Pair<*, *>) -> Unit)?
                val item2 = argument as Pair<*, *>
                // A null callback makes this click do nothing; the pair is passed on unchanged.
                onItemClick?.invoke(item2)
            }
            14 -> {
                val onItemClick = target as ((AttendanceBook) -> Unit)?
                val item = argument as AttendanceBook
                // Same pattern as mode 13, for an AttendanceBook item.
                onItemClick?.invoke(item)
            }
            15 -> {
                val onItemClick = target as ((Subscription) -> Unit)?
                val item = argument as SubscriptionGroup
                // Nothing is evaluated when the callback is null. With subscribers [parent,
                // other], the "other" entry is chosen; with [parent, staff], parent is chosen. An
                // empty subscriber list makes first() throw NoSuchElementException.
                if (onItemClick != null) {
                    // Prefer the "other" subscriber, otherwise fall back to the list default
                    val other = item.subscribers.firstOrNull { it.userType == "other" }
                    onItemClick(other ?: item.subscribers.first())
                }
            }
            16 -> {
                val data = target as SelectableItem
                val adapter = argument as SelectionListFragment.ItemAdapter
                // Selection is toggled before the adapter callback runs, so the callback sees the
                // item's new state.
                data.toggleSelected()
                adapter.onItemClick?.invoke(data)
            }
            17 -> {
                val adapter = target as OtherRatingsActivity.RatingsAdapter
                val question = argument as QuestionModel
                val context = adapter.context
                // Shows the question's reason in a one-button dialog whose OK button uses the
                // shared DialogButtonListener.DISMISS.
                val title = adapter.context.getString(R.string.reason_for_low_rating)
                val message = question.reason
                val builder = AlertDialog.Builder(context)
                builder.setTitle(title)
                builder.setMessage(message)
                builder.setPositiveButton("OK", DialogButtonListener.DISMISS)
                builder.create().show()
            }
            18 -> {
                val callback = target as (String, AlertDialog) -> Unit
                val dialog = argument as AlertDialog
                // The callback gets an empty string and the dialog while the dialog is still
                // showing; dismissal follows only after the callback returns.
                callback("", dialog)
                dialog.dismiss()
            }
            19 -> {
                val onClick = target as (String) -> Unit
                val row = argument as String
                onClick(row)
            }
            20 -> {
                val fragment = target as EditEventDetailFragment
                val location = argument as MobCalendarObj.LocationDetailInfo
                // The location is removed and the views refreshed only when the event has at least
                // one location; if the location is not in the list, remove returns false but
                // updateViews still runs.
                if (!fragment.event.locationDetails.isEmpty()) {
                    fragment.event.locationDetails.remove(location)
                    fragment.updateViews()
                }
            }
            21 -> {
                val onItemClick = target as ((Int) -> Unit)?
                val holder = argument as CalendarItemViewHolder
                // Same NO_POSITION guard as mode 9, for calendar item holders.
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onItemClick?.invoke(position)
            }
            22 -> {
                val onItemClick = target as ((Int) -> Unit)?
                val holder = argument as ItemViewHolder
                onItemClick?.invoke(holder.bindingAdapterPosition)
            }
            23 -> {
                val fragment = target as DatePickerDialogFragment
                val binding = argument as CalendarDialogBinding
                // LocalDate() is the current date in the default time zone; the view model and the
                // calendar are both moved to it, the month page is shown and redrawn, and only
                // then is the dialog dismissed.
                fragment.dashboardViewModel.selectedDate.value = LocalDate()
                binding.calendarView.setDate(LocalDate().toDate())
                binding.calendarView.showCurrentMonthPage()
                binding.calendarView.invalidate()
                fragment.dismiss()
            }
            24 -> {
                val onItemClick = target as ((Int) -> Unit)?
                val holder = argument as CoopRosterContainerFragment.RosterViewHolder
                onItemClick?.invoke(holder.bindingAdapterPosition)
            }
            25 -> {
                val clickCallback = target as () -> Unit
                val layout = argument as EmptyLayout
                // The callback runs before the empty layout hides itself.
                clickCallback()
                layout.hide()
            }
            26 -> {
                val loginFragment = target as LoginFragment
                val binding = argument as LoginFormBinding
                // The keyboard is hidden and both fields lose focus before submission. The
                // progress bar is shown, and the login button is disabled so further clicks on it
                // do nothing while the request is outstanding.
                KeyboardUtils.hideKeyboard(loginFragment)
                binding.userEmail.clearFocus()
                binding.userPassword.clearFocus()
                binding.progressBar.visibility = View.VISIBLE
                v.isEnabled = false
                val viewModel = loginFragment.viewModel
                val callback = LoginResultHandler(binding, v, loginFragment)
                val repository = viewModel.repository
                // Unset username or password LiveData values are sent as empty strings, not
                // skipped.
                val username = viewModel.username.value ?: ""
                val password = viewModel.password.value ?: ""
                val apiService = repository.apiService
                val genieId = repository.prefSetup.genieId
                val schoolId = repository.prefSetup.schoolId
                val onSuccess = LoginASMobileResponseHandler(repository, callback)
                val onError = LoginASMobileErrorHandler(callback, repository)
                // Request parameters are name/value pairs carrying the genie and school ids from
                // stored prefs plus the typed credentials.
                val params = arrayOf(
                    Pair("mob_conf_genie", genieId),
                    Pair("mob_school_id", schoolId),
                    Pair("mob_username", username),
                    Pair("mob_password", password)
                )
                // Basic auth credentials for the login web service
                val credentials = Base64.encodeToString(
                    "apiuser@mail.example:API_SECRET_PLACEHOLDER".toByteArray(),
                    Base64.NO_WRAP
                )
                // Calls the "mobLoginASMobile" service with a LoginASMobileParser. The success and
                // error handlers are both built around the same LoginResultHandler, which holds
                // the binding and the button.
                apiService.request(
                    "mobLoginASMobile",
                    LoginASMobileParser(),
                    onSuccess,
                    onError,
                    params,
                    authorization = credentials
                )
            }
            27 -> {
                val onItemClick = target as ((View, Int, Int, Int) -> Unit)?
                val item = argument as GridItem
                // getLocationInWindow fills a two-element array with the view's left edge at index
                // 0 and its top edge at index 1.
                val location = IntArray(2)
                v.getLocationInWindow(location)
                val x = location[0]
                val y = location[1]
                if (onItemClick != null) {
                    // The x passed is the horizontal centre of the clicked view in window
                    // coordinates, and the y is its top edge. For a view at left 100 with width
                    // 80, x is 140.
                    onItemClick(v, item.id, v.width / 2 + location[0], location[1])
                }
            }
            28 -> {
                val holder = target as EventDetailViewHolder
                val uri = argument as Uri
                try {
                    // Custom tab intent for the link
                    val intent = Intent("android.intent.action.VIEW")
                    if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                        val bundle = Bundle()
                        // In androidx.browser, the presence of the session extra, even with a null
                        // binder, marks a VIEW intent as a Custom Tabs request; browsers without
                        // Custom Tabs open it as an ordinary link.
                        BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null)
                        intent.putExtras(bundle)
                    }
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                    intent.putExtras(Bundle())
                    // Share state 0 is the Custom Tabs default share state.
                    intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
                    val context = holder.binding.root.context
                    intent.data = uri
                    // If no activity can handle the VIEW intent, ActivityNotFoundException is
                    // caught and a toast shows the install_chrome string instead.
                    ContextCompat.startActivity(context, intent, null)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        holder.binding.root.context,
                        holder.binding.root.context.getString(R.string.install_chrome),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {
                // Reached only by mode 29. It scrolls one score past the last visible one: with 4
                // scores and item 1 last visible, it scrolls to 2; with item 2 last visible, next
                // is 3, the final index, so the right button is shown and the left one hidden.
                val fragment = target as MyTeamsScheduleDetailFragment
                val binding = argument as ListScreenBinding
                // Nothing happens with fewer than two scores, or when the last score is already
                // visible.
                if (fragment.adapter.scores.size > 1) {
                    val layoutManager = binding.primaryList.layoutManager as LinearLayoutManager
                    val position = layoutManager.findLastVisibleItemPosition()
                    if (position < fragment.adapter.scores.size - 1) {
                        val next = position + 1
                        binding.primaryList.smoothScrollToPosition(next)
                        if (next == fragment.adapter.scores.size - 1) {
                            binding.rightButton.visibility = View.VISIBLE
                            binding.leftButton.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Each constructor pairs its two parameter types with the one branch in onClick that casts
     * them back; the constructor's mode number must match that branch.
     */
    constructor(target: com.firebase.ui.auth.ui.email.EmailLinkFragment, email: String) {
        this.target = target
        this.argument = email
        this.mode = 0
    }

    constructor(target: WelcomeBackIdpPrompt, provider: String) {
        this.target = target
        this.argument = provider
        this.mode = 1
    }

    constructor(target: DashboardActivity, sheet: com.google.android.material.bottomsheet.BottomSheetDialog) {
        this.target = target
        this.argument = sheet
        this.mode = 2
    }

    constructor(target: AlertDialog, task: Action) {
        this.target = target
        this.argument = task
        this.mode = 3
    }

    constructor(target: AttendanceReportDetailFragment, button: Button) {
        this.target = target
        this.argument = button
        this.mode = 4
    }

    constructor(target: AttendanceDetailFragment, button: Button) {
        this.target = target
        this.argument = button
        this.mode = 5
    }

    constructor(target: CategoryFormBindingBase, fragment: AddAccountFragment) {
        this.target = target
        this.argument = fragment
        this.mode = 6
    }

    constructor(target: ForgotPasswordFragment, binding: InputFormBinding) {
        this.target = target
        this.argument = binding
        this.mode = 7
    }

    constructor(target: FirebaseAuth, activity: FormActivity) {
        this.target = target
        this.argument = activity
        this.mode = 8
    }

    /**
     * Four constructors take a nullable (Int) -> Unit callback and differ only in the holder type,
     * so overload resolution on the holder class decides which of modes 9, 21, 22 and 24 applies.
     */
    constructor(target: ((Int) -> Unit)?, holder: ManageProfileFragment.ProfileViewHolder) {
        this.target = target
        this.argument = holder
        this.mode = 9
    }

    constructor(target: Button, preference: SaveButtonPreference) {
        this.target = target
        this.argument = preference
        this.mode = 10
    }

    constructor(target: EditFormBinding, fragment: SignInFragment) {
        this.target = target
        this.argument = fragment
        this.mode = 11
    }

    constructor(target: MessageCenterFragment, titleView: TextView) {
        this.target = target
        this.argument = titleView
        this.mode = 12
    }

    /**
     * The callback may be null here and in modes 14 and 15; onClick then ignores the click.
     */
    constructor(target: ((Pair<*, *>) -> Unit)?, item2: Pair<*, *>) {
        this.target = target
        this.argument = item2
        this.mode = 13
    }

    constructor(target: ((AttendanceBook) -> Unit)?, item: AttendanceBook) {
        this.target = target
        this.argument = item
        this.mode = 14
    }

    constructor(target: ((Subscription) -> Unit)?, item: SubscriptionGroup) {
        this.target = target
        this.argument = item
        this.mode = 15
    }

    constructor(target: SelectableItem, adapter: SelectionListFragment.ItemAdapter) {
        this.target = target
        this.argument = adapter
        this.mode = 16
    }

    constructor(target: OtherRatingsActivity.RatingsAdapter, question: QuestionModel) {
        this.target = target
        this.argument = question
        this.mode = 17
    }

    constructor(target: (String, AlertDialog) -> Unit, dialog: AlertDialog) {
        this.target = target
        this.argument = dialog
        this.mode = 18
    }

    constructor(target: (String) -> Unit, row: String) {
        this.target = target
        this.argument = row
        this.mode = 19
    }

    constructor(target: EditEventDetailFragment, location: MobCalendarObj.LocationDetailInfo) {
        this.target = target
        this.argument = location
        this.mode = 20
    }

    constructor(target: ((Int) -> Unit)?, holder: CalendarItemViewHolder) {
        this.target = target
        this.argument = holder
        this.mode = 21
    }

    constructor(target: ((Int) -> Unit)?, holder: ItemViewHolder) {
        this.target = target
        this.argument = holder
        this.mode = 22
    }

    constructor(target: DatePickerDialogFragment, binding: CalendarDialogBinding) {
        this.target = target
        this.argument = binding
        this.mode = 23
    }

    constructor(target: ((Int) -> Unit)?, holder: CoopRosterContainerFragment.RosterViewHolder) {
        this.target = target
        this.argument = holder
        this.mode = 24
    }

    constructor(target: () -> Unit, layout: EmptyLayout) {
        this.target = target
        this.argument = layout
        this.mode = 25
    }

    constructor(target: LoginFragment, binding: LoginFormBinding) {
        this.target = target
        this.argument = binding
        this.mode = 26
    }

    constructor(target: ((View, Int, Int, Int) -> Unit)?, item: GridItem) {
        this.target = target
        this.argument = item
        this.mode = 27
    }

    constructor(target: EventDetailViewHolder, uri: Uri) {
        this.target = target
        this.argument = uri
        this.mode = 28
    }

    /**
     * 29 has no explicit case in onClick, so this pairing depends on the else branch.
     */
    constructor(target: MyTeamsScheduleDetailFragment, binding: ListScreenBinding) {
        this.target = target
        this.argument = binding
        this.mode = 29
    }
}
