package app.dispatch;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.telmerix.activityscheduler.dashboard.attendance.ReportsFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;
import com.telmerix.activityscheduler.newpv.common.RosterContainerFragment;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.ws_api.obj.MobEligibilityInfoObj;
import com.telmerix.activityscheduler.ws_api.obj.MobEmergencyContactObj;
import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;

import java.util.List;
import java.util.Stack;

import app.ads.AdExclusionChecker;
import app.attendance3.LoadRosterTask;
import app.client.UserResult;
import app.container.click.RosterObserver;
import app.dashboard.listeners.EmergencyContactAdapter;
import app.databinding.RosterListBinding;
import app.dialog.Action;
import app.dialog.DialogHelper;
import app.model.AdConfig;
import app.model.ScreeningQuestion;
import app.roster.RosterListAdapter;
import app.roster4.FinalClearanceTask;

/**
 * One callback class for several unrelated owners; the constructor used sets kind, and each
 * callback casts first and second back to the types that constructor stored.
 */
public final class TypedCallback implements Preference.OnPreferenceChangeListener, OnSuccessListener, OnFailureListener,
        Continuation, FinalClearanceTask.ResultListener, SwipeRefreshLayout.OnRefreshListener,
        AdExclusionChecker.ExclusionListener, Action {
    public final int kind;
    public final Object first;
    public final Object second;

    /** A question switch of the screening settings: saves the question's new enabled state. */
    public TypedCallback(ScreeningQuestion question, ScreeningSettingsActivity.ManageQuestionsFragment fragment) {
        this(0, question, fragment);
    }

    /** A checked password-reset link: asks for the new password and sets it. */
    public TypedCallback(String code, FormActivity activity) {
        this(1, code, activity);
    }

    /** A failed e-mail verification link. */
    public TypedCallback(FormActivity activity, FirebaseAuth auth) {
        this(2, activity, auth);
    }

    /** A person's final clearance of a roster row. */
    public TypedCallback(RosterListAdapter adapter, MobRosterPeopleObj person) {
        this(3, adapter, person);
    }

    /**
     * Account deletion: the accounts whose saved sign-in credentials go with it. No credential
     * store is available here, so nothing is left to delete and the chain goes on.
     */
    public TypedCallback(Context context, List accounts) {
        this(4, context, accounts);
    }

    /** A student's eligibility on an emergency-contact row (second: the row's name view). */
    public TypedCallback(Object item, TextView view) {
        this(5, item, view);
    }

    /** Pull-to-refresh of a roster: loads the shown team's roster again. */
    public TypedCallback(RosterContainerFragment fragment, RosterListBinding binding) {
        this(6, fragment, binding);
    }

    /** The ad exclusion answer for the dashboard: shows the ad unless the school excludes ads. */
    public TypedCallback(DashboardActivity activity, DashboardActivity host) {
        this(7, activity, host);
    }

    /** One school's roster sync finished: with none left in the queue, reports the sync done. */
    public TypedCallback(ReportsFragment.FetchReportTask task, Stack<LoadRosterTask> queue) {
        this(8, task, queue);
    }

    private TypedCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ScreeningQuestion question = (ScreeningQuestion) first;
        ScreeningSettingsActivity.ManageQuestionsFragment fragment = (ScreeningSettingsActivity.ManageQuestionsFragment) second;
        question.setEnabled((Boolean) newValue);
        fragment.viewModel.saveQuestion(question, new ScreeningSettingsActivity.ManageQuestionsFragment.QuestionSwitchCallback(question, preference, newValue));
        return true;
    }

    @Override
    public void onSuccess(Object email) {
        final String code = (String) first;
        final FormActivity activity = (FormActivity) second;
        // The code checked out: the new-password form (ForgotPasswordFragment) takes it as its actionCode.
        android.os.Bundle args = new android.os.Bundle();
        args.putString("actionCode", code);
        androidx.navigation.Navigation.findNavController(activity, com.telmerix.activityscheduler.R.id.health_screening_form_nav_host_fragment)
                .navigate(com.telmerix.activityscheduler.R.id.forgotPasswordFragment, args);
    }

    @Override
    public void onFailure(Exception e) {
        FormActivity activity = (FormActivity) first;
        Snackbar.make(activity.binding.getRoot(), "Verification failed", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onResult(UserResult result) {
        RosterListAdapter adapter = (RosterListAdapter) first;
        MobRosterPeopleObj person = (MobRosterPeopleObj) second;
        adapter.clearanceTasks.remove(person.id);
        if (result.success) {
            adapter.clearanceResults.put(person.id, (MobFinalClearanceObj) result.user);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Object then(Task task) {
        return Tasks.forResult(null);
    }

    /** Runs on the uploader's thread: keeps the eligibility read for the row's student. */
    public void handleEligibility(UserResult response) {
        if (response.success && response.user instanceof MobEligibilityInfoObj) {
            MobEmergencyContactObj contact = ((EmergencyContactAdapter.ContactItem) first).contact;
            contact.eligibilityInfo = (MobEligibilityInfoObj) response.user;
            contact.preloadedInfo = contact.eligibilityInfo;
        }
    }

    @Override
    public void onRefresh() {
        RosterContainerFragment fragment = (RosterContainerFragment) first;
        String agl = fragment.viewModel.getSelectedAgl().getValue();
        if (agl != null && !agl.isEmpty()) {
            new RosterObserver(fragment, 1).onChanged(agl);
        } else {
            ((RosterListBinding) second).refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResult(AdConfig adConfig) {
        DashboardActivity activity = (DashboardActivity) first;
        if (adConfig == null || !adConfig.adsDisabled) {
            activity.presenter.loadInto(activity.getAdView());
        } else {
            activity.getAdView().setVisibility(View.GONE);
        }
    }

    @Override
    public void execute() {
        ReportsFragment.FetchReportTask task = (ReportsFragment.FetchReportTask) first;
        // the progress listener starts the queued loads; the last one ends the sync
        if (!((Stack<LoadRosterTask>) second).isEmpty()) {
            return;
        }
        ReportsFragment fragment = task.fragment;
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
            fragment.progressDialog = DialogHelper.showCustomToast(fragment.getActivity(), "Sync done", 5000);
        }
    }
}
