/*
 * Shared list-item click handler for five screens, with the type chosen by the constructor used.
 * Type 0 picks an event from the attendance chooser and starts its load. Type 1 opens a student
 * report detail. Types 2 and 3 copy a drop-down choice into a view model. Type 4 opens a public
 * comment dialog for a postpone item. owner and extra hold the screen and its data source, and
 * each branch casts them to the types its constructor stored.
 */
package app.attendance.background;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.attendance.report.AttendanceReportDetailFragment;
import com.telmerix.activityscheduler.dashboard.attendance.report.ReportSeasonObj;
import com.telmerix.activityscheduler.dashboard.attendance.report.StudentDetailFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.AddAccountFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SignInFragment;
import com.telmerix.activityscheduler.dashboard.postpone_globally.PostponeFragment;
import com.telmerix.activityscheduler.ws_api.obj.MobAttendanceObj;

import app.attendance2.DismissDialogListener;
import app.attendance3.AttendanceLoadTask;
import app.dashboard.listeners.FocusChangeHandler;
import app.form.DropDownAdapter;
import app.screening.LoginViewModel;
import app.screening.ScreeningFormViewModel;
import postpone.SaveClickListener;

import java.text.SimpleDateFormat;

public final class ItemClickListener implements AdapterView.OnItemClickListener
{
    public final int type;
    public final Object owner;
    public final Object extra;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j)
    {
        // Each constructor fixes the type together with matching owner and extra objects, so the
        // casts in each branch line up.
        switch (type)
        {
            case 0:
            {
                AttendanceResultCallback attendanceResultCallback = (AttendanceResultCallback) owner;
                AttendanceLoadTask.AttendanceCallback attendanceCallback = (AttendanceLoadTask.AttendanceCallback) extra;
                // Position i indexes todayEvents directly, which relies on the chooser labels
                // having been built in todayEvents order.
                attendanceResultCallback.owner.fragment.selectedEvent = attendanceResultCallback.owner.fragment.todayEvents.get(i);
                // The result goes to the callback passed as extra, which is the RosterLoadCallback
                // built by AttendanceResultCallback.
                new AttendanceLoadTask(attendanceResultCallback.owner.fragment.preferences.getGenieId(), attendanceResultCallback.owner.rosterSchoolId, "", "", attendanceResultCallback.owner.fragment.selectedEvent.dateId, "", "", true, attendanceCallback).execute();
                break;
            }
            case 1:
            {
                AttendanceReportDetailFragment attendanceReportDetailFragment = (AttendanceReportDetailFragment) owner;
                AttendanceReportDetailFragment.ReportDetailAdapter reportDetailAdapter = (AttendanceReportDetailFragment.ReportDetailAdapter) extra;
                ReportSeasonObj reportSeasonObj = reportDetailAdapter.reportSeasons.get(i);
                StudentDetailFragment studentDetailFragment = new StudentDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("report_data", reportSeasonObj);
                MobAttendanceObj attendanceObj = attendanceReportDetailFragment.attendanceObj;
                // "limit_agl" is added only when the report holds an attendance object; otherwise
                // the detail fragment gets just the season data.
                if (attendanceObj != null)
                {
                    bundle.putString("limit_agl", attendanceObj.category);
                }
                studentDetailFragment.setArguments(bundle);
                FragmentManager fragmentManager = attendanceReportDetailFragment.getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The arguments are the enter, exit, pop-enter and pop-exit animations, so
                // pressing back slides the other way.
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                transaction.replace(R.id.container, studentDetailFragment, "reportViewDetailFragment");
                // Adding to the back stack lets back return to the report list instead of leaving
                // it.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
            case 2:
            {
                AddAccountFragment addAccountFragment = (AddAccountFragment) owner;
                DropDownAdapter dropDownAdapter = (DropDownAdapter) extra;
                LoginViewModel loginViewModel = addAccountFragment.viewModel;
                MutableLiveData<String> pinData = loginViewModel.getPin();
                // The drop-down text is lower-cased before it reaches the view model, so observers
                // see, for example, "staff" rather than "Staff".
                String lowerCase = ((String) dropDownAdapter.getItem(i)).toLowerCase();
                pinData.setValue(lowerCase);
                return;
            }
            case 3:
            {
                SignInFragment signInFragment = (SignInFragment) owner;
                DropDownAdapter dropDownAdapter = (DropDownAdapter) extra;
                ScreeningFormViewModel screeningFormViewModel = signInFragment.viewModel;
                MutableLiveData<String> roleData = screeningFormViewModel.getRole();
                String lowerCase = ((String) dropDownAdapter.getItem(i)).toLowerCase();
                // setValue must run on the main thread, which holds here because item clicks are
                // delivered there.
                roleData.setValue(lowerCase);
                return;
            }
            default:
            {
                PostponeFragment postponeFragment = (PostponeFragment) owner;
                String[] items = (String[]) extra;
                SimpleDateFormat simpleDateFormat = PostponeFragment.isoDateFormat;
                // Inflated with a null root because the dialog supplies its own parent.
                View inflate = postponeFragment.getActivity().getLayoutInflater().inflate(R.layout.public_comment_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(postponeFragment.getActivity()).setTitle("Public Comment for " + items[i]).setView(inflate);
                AppCompatEditText appCompatEditText = (AppCompatEditText) inflate.findViewById(R.id.comment_edit);
                appCompatEditText.setOnFocusChangeListener(new FocusChangeHandler(postponeFragment, appCompatEditText));
                builder.setNegativeButton(R.string.cancel, DismissDialogListener.ACTION_4);
                // The first item (index 0) saves with SaveClickListener mode 0, and every other
                // index uses mode 1.
                if (i == 0)
                {
                    builder.setPositiveButton(R.string.save, new SaveClickListener(postponeFragment, appCompatEditText, 0));
                    builder.create().show();
                    return;
                }
                builder.setPositiveButton(R.string.save, new SaveClickListener(postponeFragment, appCompatEditText, 1));
                builder.create().show();
                return;
            }
        }
    }

    public ItemClickListener(AttendanceReportDetailFragment attendanceReportDetailFragment, AttendanceReportDetailFragment.ReportDetailAdapter reportDetailAdapter)
    {
        type = 1;
        owner = attendanceReportDetailFragment;
        extra = reportDetailAdapter;
    }

    public ItemClickListener(AddAccountFragment addAccountFragment, DropDownAdapter memberAdapter)
    {
        type = 2;
        owner = addAccountFragment;
        extra = memberAdapter;
    }

    public ItemClickListener(SignInFragment signInFragment, DropDownAdapter memberAdapter)
    {
        type = 3;
        owner = signInFragment;
        extra = memberAdapter;
    }

    public ItemClickListener(PostponeFragment postponeFragment, String[] items)
    {
        type = 4;
        owner = postponeFragment;
        extra = items;
    }

    public ItemClickListener(AttendanceResultCallback attendanceResultCallback, AttendanceLoadTask.AttendanceCallback attendanceCallback)
    {
        type = 0;
        owner = attendanceResultCallback;
        extra = attendanceCallback;
    }
}
