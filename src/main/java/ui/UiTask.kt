/*
 * Packs about a dozen small UI and job actions into one Runnable: the secondary constructor chosen
 * by the argument types fixes kind, and run() dispatches on it, casting target and arg back to the
 * types that constructor took. The actions deliver a typeface, finish a job, dismiss a dialog,
 * fade views, rebuild a student's attendance rows, show the soft keyboard, mark a label with a red
 * asterisk, and handle paging, the fab and scrolling for a schedule list. Each instance holds only
 * its own target and arg. The private primary constructor keeps kind matched to those casts.
 */
package ui

import android.app.Activity
import android.app.Dialog
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import app.attendance2.DateSortComparator
import app.rating.DialogFactory
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.attendance.AbsentDatabaseHelper
import com.telmerix.activityscheduler.dashboard.attendance.report.ReportSeasonObj
import com.telmerix.activityscheduler.dashboard.attendance.report.StudentDetailFragment
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactDetailFragment
import com.telmerix.activityscheduler.dashboard.postpone_globally.PostponeFragment
import com.telmerix.activityscheduler.newpv.myteams.MyTeamsScheduleFragment
import contacts.ContactFieldAdapter
import kotlin.jvm.internal.Ref
import org.joda.time.LocalTime

// Runs one of several small actions, chosen by kind when constructed
class UiTask private constructor( val kind: Int, val target: Any, val arg: Any? )
    : Runnable {





    /**
     * Every branch returns after its action; kind 11 is the only other kind the constructors
     * produce, and it falls to the else branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val callback = target as androidx.core.content.res.ResourcesCompat.FontCallback;
                val typeface = arg as Typeface
                callback.onFontRetrieved(typeface);return
            }
            1 -> {
                val service = target as JobInfoSchedulerService;
                val params= arg as JobParameters;
                // Passing false as wantsReschedule tells the job scheduler the work is done and
                // should not be retried.
                service.jobFinished(params, false);return
            }
            2 -> {
                val dialog = target as Dialog;
                val activity= arg as Activity;
                // Dismissing only a dialog that is still showing, on an activity that is not
                // finishing, keeps dismiss away from a window that is being torn down.
                if (dialog.isShowing && !activity.isFinishing) {
                        dialog.dismiss()
                }; return; }
            // One AlphaAnimation instance drives both views: opacity goes from 0 to 0.6 over 1000
            // ms, and fillAfter leaves both at 0.6 when it ends.
            3 -> { val view= target as View; val otherView= arg as View;val anim: Animation = AlphaAnimation(0f, 0.6f);
                anim.interpolator = DecelerateInterpolator(); anim.duration = 1000; anim.fillAfter = true;
                view.startAnimation(anim); otherView.startAnimation(anim); return
            }
            4 -> { val fragment = target as StudentDetailFragment
                @Suppress("UNCHECKED_CAST")
                val data = arg as ArrayList<ReportSeasonObj.AttendanceData>

                // Absences are kept when their studentId equals fragment.report.studentId ignoring
                // case, so "s12" matches "S12".
                try {
                    // The loaded absences are copied into a fresh list before they are filtered.
                    val all = ArrayList(AbsentDatabaseHelper.loadAbsences(fragment.activity))
                    // Built apart from data, which the adapter reads on the UI thread.
                    val rows = ArrayList<ReportSeasonObj.AttendanceData>()
                    for (abs in all) {
                        if (abs.studentId.equals(fragment.report.studentId, ignoreCase = true)) {
                            if (!fragment.viewByStudent) {
                                // Outside the per-student view, rows must also match, when
                                // limitAgl is set, agl exactly (case-sensitive).
                                val limitAgl = fragment.limitAgl
                                if (limitAgl != null && !abs.agl.equals(limitAgl)) continue
                            }
                            // An opponent that is empty or the text "null" becomes ""; a time such as
                            // "14:05" is shown as "2:05 PM", an empty time or "TBD" as it is.
                            val attendance = ReportSeasonObj.AttendanceData(
                                abs.eventId, abs.eventName, abs.eventDate, abs.eventName, abs.present, "", abs.agl,
                                abs.eventType, abs.studentId,
                                if (abs.eventOpponent.isEmpty() || abs.eventOpponent.equals("null", ignoreCase = true)) "" else abs.eventOpponent,
                                if (abs.eventStartTime.isEmpty() || abs.eventStartTime.equals("TBD")) abs.eventStartTime else LocalTime.parse(abs.eventStartTime).toString("h:mm aa")
                            )
                            rows.add(attendance)
                        }
                    }

                    // Sort the data on the background thread.

                    rows.sortWith(DateSortComparator.BY_DATE)

                    // Hand the prepared list back to the UI thread. data is cleared before refilling so
                    // repeated runs do not duplicate rows.
                    fragment.activity!!.runOnUiThread { data.clear(); data.addAll(rows); fragment.adapter.notifyDataSetChanged() }
                } catch (e: Exception) {
                    // Any exception, including a failed time parse or a null activity, ends the
                    // run: data and the adapter keep what they showed.
                    e.message
                }
                return
            }
            // Kinds 5 and 8 cast the service directly and use activity!!, so a fragment with no
            // activity throws NullPointerException here.
            5 -> { val adapter = target as EmergencyContactDetailFragment.ContactSectionAdapter; val editText= arg as EditText
                (adapter.fragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            return
            }
            6 -> { val item = target;
                val tv = arg as TextView
                val asterisk = " *"
                // SpannableStringBuilder implements Editable, so the builder can be typed as
                // Editable and still be assigned to the TextView.
                val spannableBuilder: Editable = SpannableStringBuilder()
                // Create a spannable for the asterisk and apply the red color
                val redSpannable = SpannableString(asterisk)
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncolored; the
                // span covers both characters of " *".
                redSpannable.setSpan(
                    ForegroundColorSpan(Color.RED),
                    0,
                    redSpannable.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Append the label followed by the red asterisk
                spannableBuilder.append((item as ContactFieldAdapter.ContactItem).contact.label)
                // For a label "Phone" the view shows "Phone *" with only " *" in red. The target
                // was accepted as Any, so a target that is not a ContactItem throws
                // ClassCastException at run time.
                spannableBuilder.append(redSpannable)

                tv.text = spannableBuilder
            return
            }
            7 -> {
                val factory = target as DialogFactory
                val editText = arg as View
                val imm =
                    factory.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                return
            }

            8 -> { val fragment = target as PostponeFragment;
                val editText= arg as AppCompatEditText
                (fragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        return
            }

            9 -> {  val tv = target as TextView; val btn_progress = arg as ImageView
                // Restores the button label and stops any animation on the progress image.
                tv.setText(R.string.load_prev_schedule); btn_progress.clearAnimation(); return

            }
            10->{
                    val fragment = target as MyTeamsScheduleFragment; val layoutManager= arg as LinearLayoutManager?
                val what=""
                    val adapter = fragment.adapter
                    // Once the adapter shows real events, pull-to-refresh is turned off.
                    if (!adapter.isEmptyState) {
                        if (fragment.binding.swipeRefresh.isEnabled) {
                            fragment.binding.swipeRefresh.isEnabled = false
                        }
                    }
                    // With a null layoutManager both visible positions are null, so every paging
                    // and fab check below is skipped.
                    val lastVisibleItem = layoutManager?.findLastVisibleItemPosition()
                    adapter.events.size
                    // The next page loads only when the last visible position equals events.size + 1, more events
                    // remain and the list is not empty.
                    if (layoutManager != null && (lastVisibleItem == adapter.events.size + 1)) {
                        if (!adapter.allLoaded && adapter.events.size != 0) {
                            val fab = fragment.binding.fab
                            fab.visibility = View.VISIBLE
                            // statusMessage's current value serves as the session id for loading
                            // the next page; no page loads while it is null.
                            if (fragment.actViewModel.statusMessage.value != null) {
                                val sessionId: String? = fragment.actViewModel.statusMessage.value
                                fragment.loadData(sessionId ?: what, true)
                            }
                        }
                    }
                    val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition()
                        val LOAD_MARGIN = 10
                        // flc is the position that triggers loading older events: 10 when more
                        // than 10 events lie from the first visible position to the end, else 0.
                        // With 30 events and first visible 10, 30 - 10 = 20 > 10 gives flc 10;
                        // with 15 events, 15 - 10 = 5 gives 0. A null position gives -99, so flc
                        // is 0.
                        val flc = if ((if (firstVisibleItem != null) adapter.events.size - firstVisibleItem else -99) > 10) LOAD_MARGIN else 0
                        // Scrolling past the top shows the fab, but only when events exist.
                        if (layoutManager != null && (firstVisibleItem != null) &&  (firstVisibleItem > 0)) {
                            if ((adapter.events.size != 0)) fragment.binding.fab.visibility = View.VISIBLE
                        }
                        // At position 0 or flc the fab hides and older events load. In the empty
                        // state, only position 0 shows the toast instead.
                        if (layoutManager != null && (firstVisibleItem != null) && (firstVisibleItem == flc || firstVisibleItem == 0)) {
                            if (adapter.events.size != 0) { val fab = fragment.binding.fab
                                fab.visibility = View.GONE
                                if (!adapter.isEmptyState) {
                                    if ((fragment.actViewModel.statusMessage.value != null)) fragment.loadPrev()
                                } else {
                                    if (firstVisibleItem == 0) Toast.makeText(
                                        fragment.context,
                                        "There's no previous event(s)",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
return
            }
            else -> { val fragment= target as MyTeamsScheduleFragment
                // The IntRef's element is the list position to scroll to.
                val position= arg as  Ref.IntRef
                // The hard cast throws when the recycler view has no layout manager or one that is
                // not a LinearLayoutManager.
                val layoutManager = fragment.binding.recyclerView.layoutManager as LinearLayoutManager
                layoutManager.scrollToPosition(position.element)
            }
        }
    }
    /**
     * Overload resolution on the argument types picks the kind: (TextView, ImageView) matches kind
     * 9 over the (View, View) form because it is more specific. Kind 4 takes any ArrayList and
     * casts it unchecked, so wrong element types fail only when read.
     */
    constructor(target: androidx.core.content.res.ResourcesCompat.FontCallback, arg: Typeface) : this(0, target, arg)
    constructor(target: JobInfoSchedulerService, arg: JobParameters) : this(1, target, arg)
    constructor(target: Dialog, arg: Activity) : this(2,target, arg)
    constructor(target: View, arg: View) : this(3,target, arg)
    constructor(target: StudentDetailFragment, arg: ArrayList<*>) : this(4,target, arg)
    constructor(target: EmergencyContactDetailFragment.ContactSectionAdapter, arg: EditText) : this(5,target, arg)
    constructor(target: Any, arg: TextView) : this(6,target, arg)
    constructor(target: DialogFactory, arg: View) : this(7,target, arg)
    constructor(target: PostponeFragment, arg: AppCompatEditText) : this(8,target, arg)
    constructor(target: TextView, arg: ImageView) : this(9,target, arg)
    constructor(target: MyTeamsScheduleFragment, arg: LinearLayoutManager?) : this(10,target, arg)
    constructor(target: MyTeamsScheduleFragment, arg: Ref.IntRef) : this(11,target, arg)
}
