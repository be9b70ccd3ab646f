/*
 * Acts as one View.OnClickListener for many screens: a private primary constructor stores an
 * integer kind and three untyped values, and each typed secondary constructor picks the kind that
 * matches its argument types. On every click, onClick switches on kind, casts the three values
 * back to those types and runs that kind's action. The actions include starting FirebaseUI
 * sign-in, opening send-to, score, comment or preset dialogs, clamping a temperature, navigating
 * up or to another screen, sending a chat message, fetching earlier schedules and reloading a
 * score status. Several kinds only pass a holder's adapter position and its item to a nullable
 * callback. The class keeps nothing between clicks, so each click reads the stored values afresh.
 */
package app.clicks

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.calendar.ConfirmButtonEnabler
import app.attendance2.AttendanceDetailFragment
import app.attendance2.DialogClickListener
import app.attendance2.DismissDialogListener
import app.attendance2.DismissListener
import com.firebase.ui.auth.viewmodel.ProviderSignInBase
import app.callbacks.CallbackDispatcher
import app.databinding.CaptureScoreBinding
import app.databinding.DirectMessageChatBinding
import app.databinding.PromptWordingBinding
import app.databinding.TempPickerBinding
import app.databinding.ToggleCardBinding
import app.dao.Score
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.form.BindingViewHolder
import app.model.ScreeningEntry
import app.model.AttendanceDay
import app.model.ListItem
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.rating.DialogButtonListener
import app.rating.DialogFactory
import app.rating.DialogShowListener
import app.schedule2.IconLabelHolder
import app.schedule2.ScoreEditDialogFragment
import app.schedule3.SchedulesFragment
import app.score.ScoreLoadTask
import app.util.getLifecycleScope
import attendance.Attendee
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity
import com.google.android.material.snackbar.Snackbar
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.attendance.report.AttendanceReportDetailFragment
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ProfileFragment
import com.telmerix.activityscheduler.dashboard.health_screening.forms.TempPickerPreference
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ManageActivity
import com.telmerix.activityscheduler.dashboard.health_screening.settings.PromptWordingPreference
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatFragment
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatOnCreateView
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterMainFragment
import com.telmerix.activityscheduler.dashboard.officials_rating.ScorePickResultHandler
import com.telmerix.activityscheduler.dashboard.officials_rating.OtherRatingsActivity
import com.telmerix.activityscheduler.dashboard.officials_rating.QuestionModel
import com.telmerix.activityscheduler.dashboard.officials_rating.RubricItemModel
import com.telmerix.activityscheduler.dashboard.officials_rating.RubricRatingAdapter
import com.telmerix.activityscheduler.dashboard.officials_rating.SetHintAndNotify
import com.telmerix.activityscheduler.newpv.calendar.SelectActivitiesFragment
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import com.telmerix.activityscheduler.newpv.common.ScoreContainerFragment
import com.telmerix.activityscheduler.newpv.myteams.MyTeamsSelectTeamDialogFragment
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Click listener shared by several screens; [kind] selects the action to run and
 * [target], [first] and [second] hold the values that action works on.
 */
class ClickDispatcher private constructor(
    val kind: Int,
    val target: Any?,
    val first: Any?,
    val second: Any?,
) : View.OnClickListener {

    /**
     * Each of the 21 secondary constructors fixes one kind from 0 to 20, and each kind is used
     * exactly once. Because the primary constructor is private, these signatures are the only way
     * to build the object, so the types each onClick branch casts to match what was stored.
     */
    constructor(target: NavController, first: ManageActivity, second: AppBarConfiguration)
            : this(5, target, first, second)

    constructor(target: ScoreEditDialogFragment, first: ImageView, second: TextView)
            : this(17, target, first, second)

    constructor(target: AuthMethodPickerActivity, first: ProviderSignInBase<*>, second: AuthUI.IdpConfig)
            : this(0, target, first, second)

    constructor(target: AttendanceReportDetailFragment, first: LayoutInflater, second: Button)
            : this(1, target, first, second)

    constructor(target: PromptWordingPreference?, first: PromptWordingBinding, second: Dialog)
            : this(7, target, first, second)

    constructor(target: MessageCenterMainFragment, first: androidx.activity.result.ActivityResultLauncher<android.content.Intent>, second: ArrayList<*>)
            : this(11, target, first, second)

    constructor(target: OtherRatingsActivity.RatingsAdapter, first: QuestionModel, second: (ListItem) -> Unit)
            : this(12, target, first, second)

    constructor(target: RubricRatingAdapter, first: RubricItemModel, second: (Any?) -> Unit)
            : this(15, target, first, second)

    constructor(target: SelectActivitiesFragment, first: LayoutInflater, second: SelectActivitiesFragment.ScheduleAdapter)
            : this(18, target, first, second)

    constructor(target: MyTeamsSelectTeamDialogFragment.TeamAdapter, first: ToggleCardBinding, second: MyTeamsSelectTeamDialogFragment)
            : this(20, target, first, second)

    /**
     * Kinds 3 and 6 take the same callback type and differ only in the holder class, and their
     * onClick bodies do the same thing.
     */
    constructor(target: ((Int, ScreeningEntry) -> Unit)?, first: ProfileFragment.SubmissionViewHolder, second: ScreeningEntry)
            : this(3, target, first, second)

    constructor(target: ((Int, Attendee) -> Unit)?, first: AttendanceFragment.AttendeeViewHolder, second: Attendee)
            : this(8, target, first, second)

    constructor(target: ((Pair<String, String>, Int?) -> Unit)?, first: Pair<*, *>, second: Map<*, *>)
            : this(9, target, first, second)

    constructor(target: ((Int, ScreeningEntry) -> Unit)?, first: BindingViewHolder, second: ScreeningEntry)
            : this(6, target, first, second)

    constructor(target: ((Int, ConstraintLayout, Any?) -> Unit)?, first: ScoreContainerFragment.ScoreViewHolder, second: Score)
            : this(19, target, first, second)

    constructor(target: TempPickerBinding, first: TempPickerPreference?, second: Dialog)
            : this(4, target, first, second)

    constructor(target: DirectMessageChatBinding, first: DirectMessageChatFragment, second: DirectMessageChatFragment.MessageAdapter)
            : this(10, target, first, second)

    constructor(target: AttendanceDetailFragment, first: LayoutInflater, second: Button)
            : this(2, target, first, second)

    /**
     * Kinds 13 and 14 share the button config and the dialog. Kind 13 reads the text of an
     * EditText, while kind 14 reads whatever a Ref.ObjectRef holds at click time.
     */
    constructor(target: DialogFactory.ButtonConfig, first: AlertDialog, second: EditText)
            : this(13, target, first, second)

    constructor(target: DialogFactory.ButtonConfig, first: AlertDialog, second: Ref.ObjectRef<*>)
            : this(14, target, first, second)

    constructor(target: SchedulesFragment, first: TextView, second: ImageView)
            : this(16, target, first, second)

    /**
     * No branch reads the clicked view. Every branch casts target, first and second back to the
     * types its constructor accepted for that kind.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as AuthMethodPickerActivity
                val idpProvider = first as ProviderSignInBase<*>
                val idpConfig = second as AuthUI.IdpConfig

                // Sign-in starts only when a connectivity manager exists and reports an active
                // network that is connected or connecting. In every other case the user only gets
                // a Snackbar.
                val cm = activity.applicationContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager?
                if (cm == null || cm.activeNetworkInfo == null || !cm.activeNetworkInfo!!.isConnectedOrConnecting) {
                    // The activity's content root serves as the parent view for the Snackbar.
                    val rootView = activity.findViewById<View>(android.R.id.content)
                    Snackbar.make(
                        rootView,
                        activity.getString(R.string.fui_no_internet),
                        -1
                    ).show()
                } else {
                    // The provider id comes from the config the button was built with, and the
                    // activity's auth instance is passed along with it.
                    idpProvider.startSignIn(activity.auth, activity, idpConfig.providerId)
                }
            }

            1 -> {
                val report = target as AttendanceReportDetailFragment
                val inflater = first as LayoutInflater
                val okButton = second as Button

                // Kinds 1 and 2 build the same send-to dialog for different report fragments. They
                // differ only in the fragment type and in the listener used for Cancel.
                val dialogView = inflater.inflate(R.layout.email_address_dialog, null)
                val dialogBuilder = AlertDialog.Builder(report.activity)
                    .setTitle("Send to..")
                    .setView(dialogView)

                // The email field is found in this freshly inflated view before the dialog exists.
                // The Send listener therefore holds the same EditText the user types into,
                // together with the fragment and the button from the constructor.
                val emailInput = dialogView.findViewById<EditText>(R.id.email_edit)
                dialogBuilder.setPositiveButton(
                    R.string.send,
                    DialogClickListener(report, emailInput, okButton)
                )
                dialogBuilder.setNegativeButton(
                    R.string.cancel,
                    DismissListener.DISMISS_0
                )
                // A new dialog is created on every click, and nothing keeps a reference to it
                // after show.
                dialogBuilder.create().show()
            }

            2 -> {
                val detail = target as AttendanceDetailFragment
                val inflater = first as LayoutInflater
                val okButton = second as Button

                val dialogView = inflater.inflate(R.layout.email_address_dialog, null)
                val dialogBuilder = AlertDialog.Builder(detail.activity)
                    .setTitle("Send to..")
                    .setView(dialogView)

                val emailInput = dialogView.findViewById<EditText>(R.id.email_edit)
                dialogBuilder.setPositiveButton(
                    R.string.send,
                    DialogClickListener(detail, emailInput, okButton)
                )
                dialogBuilder.setNegativeButton(
                    R.string.cancel,
                    DismissDialogListener.ACTION_0
                )
                dialogBuilder.create().show()
            }

            3 -> {
                val callback = target as ((Int, ScreeningEntry) -> Unit)?
                val holder = first as ProfileFragment.SubmissionViewHolder
                val item = second as ScreeningEntry

                // The position is read when the click happens, not when the row was bound, so any
                // moves since binding are reflected. An unbound holder yields
                // RecyclerView.NO_POSITION. With a null callback the click does nothing.
                callback?.invoke(
                    holder.bindingAdapterPosition,
                    item
                )
            }

            4 -> {
                val binding = target as TempPickerBinding
                val tempPreference = first as TempPickerPreference?
                val dialog = second as Dialog

                var result = 0.0f
                // Text that is empty or not a number leaves result at 0.0, which skips the
                // clamping below and is stored as it is. For input 98.6 the value is kept, 120
                // becomes 110 and 85 becomes 90. Exactly 90 or 110 take the boundary branches and
                // give the same numbers.
                val parsed = binding.tempInput.text.toString().toFloatOrNull()
                if (parsed != null) {
                    val temp = parsed.toFloat()
                    // Keep the entered temperature within 90..110
                    result = if (temp <= 90.0f) {
                        90.0f
                    } else if (temp >= 110.0f) {
                        110.0f
                    } else {
                        temp
                    }
                }
                // The dialog is dismissed even when there is no preference to update.
                tempPreference?.setValue(result)
                dialog.dismiss()
            }

            5 -> {
                val navController = target as NavController
                val manageActivity = first as ManageActivity
                val appBarConfig = second as AppBarConfiguration

                // The destination is read before navigateUp, so the flags describe the screen
                // being left. Leaving filterFragment sets isLoading and isFormOpen, and leaving
                // screeningDetailFragment clears isFormOpen. Any other or missing destination
                // leaves both flags untouched.
                val destinationId = navController.currentDestination?.id
                if (destinationId != null && destinationId == R.id.filterFragment) {
                    manageActivity.viewModel.isLoading = true
                    manageActivity.viewModel.isFormOpen = true
                } else if (destinationId != null && destinationId == R.id.screeningDetailFragment) {
                    manageActivity.viewModel.isFormOpen = false
                }
                // Navigation up happens in every case, after the flags are updated.
                NavigationUI.navigateUp(navController, appBarConfig)
            }

            6 -> {
                val callback = target as ((Int, ScreeningEntry) -> Unit)?
                val holder = first as BindingViewHolder
                val item = second as ScreeningEntry

                // Does the same as kind 3, for a BindingViewHolder.
                callback?.invoke(
                    holder.bindingAdapterPosition,
                    item
                )
            }

            7 -> {
                val preference = target as PromptWordingPreference?
                val binding = first as PromptWordingBinding
                val dialog = second as Dialog

                // The entered wording is stored as typed, empty text included. The dialog is
                // dismissed whether or not a preference was supplied.
                preference?.setText(
                    binding.wordingInput.text.toString()
                )
                dialog.dismiss()
            }

            8 -> {
                val callback = target as ((Int, Attendee) -> Unit)?
                val holder = first as AttendanceFragment.AttendeeViewHolder
                val item = second as Attendee

                // Follows the same pattern as kind 3: the position at click time plus the
                // attendee, skipped when the callback is null.
                callback?.invoke(
                    holder.bindingAdapterPosition,
                    item
                )
            }

            9 -> {
                val callback = target as ((Pair<String, String>, Int?) -> Unit)?
                val categoryPair = first as Pair<String, String>
                val selectionMap = second as Map<String, Pair<Int, Int>>

                // The map is keyed by the pair's first string and holds a pair of ints, of which
                // only the second is passed on. A missing key gives null. For example, a category
                // whose first value maps to (1, 4) calls the callback with that category pair and
                // 4.
                callback?.invoke(
                    categoryPair,
                    selectionMap[categoryPair.first]?.second
                )
            }

            10 -> {
                val binding = target as DirectMessageChatBinding
                val fragment = first as DirectMessageChatFragment
                val adapter = second as DirectMessageChatFragment.MessageAdapter

                // Only non-empty text starts the send, and whitespace alone still counts as
                // non-empty. The text is read once here and passed by value, so edits made after
                // the click do not change what the coroutine receives.
                val text = binding.typeEdit.text.toString()
                if (text.length > 0) {
                    // DirectMessageChatOnCreateView runs inside a coroutine launched from the
                    // scope that getLifecycleScope returns for the fragment, rather than directly
                    // in the click.
                    fragment.getLifecycleScope().launch {
                        DirectMessageChatOnCreateView(
                            binding,
                            fragment,
                            adapter,
                            text
                        )
                    }
                }
            }

            11 -> {
                val fragment = target as MessageCenterMainFragment
                val launcher = first as androidx.activity.result.ActivityResultLauncher<android.content.Intent>
                val providerList = second as ArrayList<AuthUI.IdpConfig>

                // Both load states are set to Loading before the sign-in screen is launched.
                fragment.viewModel.subscriptionLoadState.value = DataLoadState.Loading
                fragment.viewModel.deviceLoadState.value = DataLoadState.Loading
                // The FirebaseUI intent uses the app theme and offers only the providers passed to
                // the constructor.
                val signInIntent = AuthUI.getInstance().createSignInIntentBuilder()
                signInIntent.setTheme(R.style.ModernTheme_FirebaseUI)
                signInIntent.setAvailableProviders(providerList)
                val intent = signInIntent.build()
                launcher.launch(intent, null)
            }

            12 -> {
                val adapter = target as OtherRatingsActivity.RatingsAdapter
                val question = first as QuestionModel
                val onDataUpdated = second as (ListItem) -> Unit

                // A new DialogFactory is created per click, and the same instance goes to the
                // result handler. The handler therefore works with the factory that showed the
                // picker.
                val dialogFactory = DialogFactory(adapter.context)
                val buttonConfig = DialogFactory.ButtonConfig(
                    "Save",
                    ScorePickResultHandler(
                        question,
                        dialogFactory,
                        onDataUpdated
                    )
                )
                // The picker's range comes from the adapter. The question and onDataUpdated reach
                // the result only through ScorePickResultHandler.
                dialogFactory.showScorePicker(buttonConfig, adapter.scoreRange)
            }

            13 -> {
                val buttonConfig = target as DialogFactory.ButtonConfig
                val dialog = first as AlertDialog
                val commentInput = second as EditText

                // The callback runs first, with the current comment text and the still-open
                // dialog. Dismissal comes afterwards and only when the config allows it. A missing
                // callback does not stop that dismissal.
                val callback = buttonConfig.callback
                if (callback != null) {
                    val text = commentInput.text.toString()
                    callback(text, dialog)
                }
                if (buttonConfig.isDismissible()) {
                    dialog.dismiss()
                }
            }

            14 -> {
                val buttonConfig = target as DialogFactory.ButtonConfig
                val dialog = first as AlertDialog
                val selectedRating = second as Ref.ObjectRef<*>

                val callback = buttonConfig.callback
                if (callback != null) {
                    // The ref's element is read at click time, so the callback gets the last
                    // stored rating, cast to String, together with the dialog. Dismissal then
                    // follows the same rule as kind 13.
                    callback(selectedRating.element as String, dialog)
                }
                if (buttonConfig.isDismissible()) {
                    dialog.dismiss()
                }
            }

            15 -> {
                // The input dialog opens prefilled with item.hint. Its Save button is wired to a
                // SetHintAndNotify built from the item and onCommentUpdated.
                val adapter = target as RubricRatingAdapter
                val item = first as RubricItemModel
                val onCommentUpdated = second as (Any?) -> Unit

                // The remaining dialog options keep their defaults
                DialogFactory(adapter.context).showInputDialog(
                    "Add a comment",
                    DialogFactory.ButtonConfig(
                        "Save",
                        SetHintAndNotify(item, onCommentUpdated)
                    ),
                    initialReason = item.hint
                )
            }

            16 -> {
                val fragment = target as SchedulesFragment
                val dateView = first as TextView
                val refreshIcon = second as ImageView

                try {
                    // Locale.US fixes English day and month names, so parsing and formatting do
                    // not depend on the device language. Dates move between the long display form
                    // and the yyyy-MM-dd form passed to fetchSchedules.
                    val fullDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    val displayDateFormat = SimpleDateFormat("EEEE, MMM dd, yyyy", Locale.US)
                    val rotateAnim = AnimationUtils.loadAnimation(
                        fragment.requireContext(),
                        R.anim.clockwise_refresh
                    )
                    // The icon keeps spinning until something stops it.
                    rotateAnim.setRepeatCount(Animation.INFINITE)

                    // The label and the spinning icon are set before any date work, so they show
                    // while fetchSchedules runs. The CallbackDispatcher built below receives the
                    // same two views.
                    dateView.setText(R.string.fetching_data)
                    refreshIcon.startAnimation(rotateAnim)

                    val todayStr = displayDateFormat.format(LocalDate().toDate())
                    // When schedules is empty, today's date in the display form is used, so both
                    // cases go through the same parse. Otherwise the first element, cast to
                    // AttendanceDay, supplies the date string, which must be in the display form
                    // or parse throws.
                    val lastScheduleDate = if (fragment.schedules.isNotEmpty()) (fragment.schedules[0] as AttendanceDay).date else todayStr
                    val parsedDate = displayDateFormat.parse(lastScheduleDate)
                    if (parsedDate != null) {
                        val localDate = LocalDate.fromDateFields(parsedDate)
                        // Subtracts one day and reformats it as yyyy-MM-dd. For example, a Tuesday
                        // entry produces the preceding Monday in that form.
                        val nextDate = localDate.minusDays(1).toDate()
                        // The request starts at the day before the reference day, with 7 and 0 as
                        // the other arguments. For example, a reference day on the first of a
                        // month yields the last day of the previous month.
                        fragment.fetchSchedules(
                            fullDateFormat.format(nextDate),
                            7,
                            0,
                            CallbackDispatcher(fragment, dateView, refreshIcon)
                        )
                    }
                } catch (e: ParseException) {
                    // A date that cannot be parsed ends the branch here, and fetchSchedules is not
                    // called.
                    e.printStackTrace()
                }
            }

            17 -> {
                val fragment = target as ScoreEditDialogFragment
                val statusIcon = first as ImageView
                val ratingStatusLabel = second as TextView

                // An empty schoolId falls back to mainSchoolId, and any non-empty value is used as
                // it is.
                val schoolId = if (fragment.schoolId.isEmpty()) fragment.mainSchoolId else fragment.schoolId
                val originalGame = fragment.originalGame
                // An admin is sent as coach "0" (the status for the admin).
                val ratingValue = if (fragment.ratingHelper.isAdmin()) "0" else fragment.ratingHelper.getCoachId()
                // The task gets the ids, the rating value and an IconLabelHolder built from the
                // fragment and the same icon and label that are changed below.
                val asyncTask = ScoreLoadTask(
                    fragment.genieId,
                    schoolId,
                    originalGame.gameId,
                    ratingValue,
                    IconLabelHolder(fragment, statusIcon, ratingStatusLabel)
                )
                // forceRefresh is set before execute, because the task starts right after it.
                asyncTask.forceRefresh = true
                asyncTask.execute()
                // Clearing the listener on rateOfficialsButton makes taps on it do nothing until a
                // listener is set again. The status then shows the wait text with the false flag.
                fragment.rateOfficialsButton.setOnClickListener(null)
                fragment.applyStatusStyle(statusIcon, ratingStatusLabel, false, "Please wait..")
            }

            18 -> {
                val fragment = target as SelectActivitiesFragment
                val inflater = first as LayoutInflater
                val adapter = second as SelectActivitiesFragment.ScheduleAdapter

                // At most three presets can be saved
                if ((fragment.viewModel.presets.value as ArrayList<*>).size < 3) {
                    // With fewer than three presets, for example two, the naming dialog is built.
                    // With three or more, the else branch shows only the limit message.
                    val dialogView = inflater.inflate(R.layout.preset_name_dialog, null)
                    val nameInput = dialogView.findViewById<EditText>(R.id.name_edit)
                    nameInput.setHint("New preset name")
                    // The dialog's Save listener gets the adapter, the fragment and the name
                    // field, while Cancel uses DismissDialogListener.ACTION_8.
                    val builder = androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext())
                    builder.setView(dialogView)
                    val listener = DialogClickListener(adapter, fragment, nameInput)
                    builder.setPositiveButton("Save", listener)
                    val noListeners = DismissDialogListener.ACTION_8
                    builder.setNegativeButton("Cancel", noListeners)
                    val dialog = builder.create()
                    // The text watcher and the show listener are attached before show, so both are
                    // in place when the dialog first appears, and each receives the dialog it acts
                    // on.
                    nameInput.addTextChangedListener(ConfirmButtonEnabler(dialog))
                    dialog.setOnShowListener(DialogShowListener(dialog, nameInput, fragment))
                    // The dialog is shown only while the fragment is added; otherwise it is built
                    // and then dropped. The limit message below follows the same rule.
                    if (fragment.isAdded()) {
                        dialog.show()
                    }
                } else {
                    val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                    builder.setMessage(R.string.saved_schedule_limit)
                    val onDismiss = DialogButtonListener.DISMISS
                    builder.setPositiveButton("OK", onDismiss)
                    val dialog = builder.create()
                    if (fragment.isAdded()) {
                        dialog.show()
                    }
                }
            }

            19 -> {
                val listener = target as ((Int, ConstraintLayout, Any?) -> Unit)?
                val holder = first as ScoreContainerFragment.ScoreViewHolder
                val score = second as Score

                // Nothing happens without a listener. The holder's binding is cast to
                // CaptureScoreBinding so that its captureLayout can be passed along with the
                // click-time position and the score.
                if (listener != null) {
                    val position = holder.bindingAdapterPosition
                    val captureLayout = (holder.binding as CaptureScoreBinding).captureLayout
                    listener(position, captureLayout, score)
                }
            }

            else -> {
                // Only kind 20 reaches this branch, because the constructors set no other value
                // outside 0 to 19.
                val adapter = target as MyTeamsSelectTeamDialogFragment.TeamAdapter
                val binding = first as ToggleCardBinding
                val fragment = second as MyTeamsSelectTeamDialogFragment

                // The selected agl is cleared and the card is expanded before navigating, so both
                // changes are already made when showAll opens.
                adapter.setSelectedAgl(null)
                binding.setExpanded(true)
                val navController = NavHostFragment.findNavController(fragment)
                // The bundle turns off autoShow and autoSelectSingleTeam and puts an empty string
                // under agl. navigate gets no NavOptions and no extras.
                val bundle = Bundle()
                bundle.putBoolean("autoShow", false)
                bundle.putBoolean("autoSelectSingleTeam", false)
                bundle.putString("agl", "")
                navController.navigate(
                    R.id.showAll,
                    bundle,
                    null,
                    null
                )
            }
        }
    }
}
