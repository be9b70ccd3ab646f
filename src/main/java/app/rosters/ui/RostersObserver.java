/*
 * Reacts to LiveData changes for a RostersFragment, with mode choosing which change it handles.
 * Mode 0 takes a Boolean and updates the toggle state when it is true. Mode 1 writes a String into
 * the footer. Any other mode closes the loading state and may start a roster lookup. That lookup
 * runs on a single-thread scheduled executor created for each change and reports back through a
 * UserResultHandler tied to the fragment.
 */
package app.rosters.ui;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import com.telmerix.activityscheduler.newpv.rosters.RostersFragment;
import com.telmerix.activityscheduler.newpv.rosters.UserResultHandler;

import api.activity.ActivityUploader;
import app.roster4.RosterLookupTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class RostersObserver implements Observer {
    public final RostersFragment fragment;
    public final int mode;

    public RostersObserver(RostersFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onChanged(Object p0) {
        switch (mode) {
            case 0:
                RostersFragment this$0 = this.fragment;
                Boolean it = (Boolean) (p0);

                int flag = RostersFragment.DEFAULT_TOGGLE_STATE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // A null Boolean throws here rather than counting as false, and false leaves the
                // toggle untouched.
                Intrinsics.checkNotNullExpressionValue(it, "it");
                if (it.booleanValue()) {
                    this$0.updateToggleState();
                }

                break;

            case 1:
                this$0 = this.fragment;
                String it1 = (String) p0;

                flag = RostersFragment.DEFAULT_TOGGLE_STATE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");

                // The footer text is replaced with each emitted string.
                this$0.binding.footerView.setText(it1);
                break;

            default:
                this$0 = this.fragment;
                it1 = (String) p0;

                flag = RostersFragment.DEFAULT_TOGGLE_STATE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");

                // Any other mode ends the loading state. Progress becomes GONE, isLoading is given
                // false, and the switch and its label become INVISIBLE, so they keep their
                // layout space.
                this$0.binding.progress.setVisibility(View.GONE);
                this$0.viewModel.isLoading().setValue(false);

                this$0.binding.switchView.setVisibility(View.INVISIBLE);
                this$0.binding.statusView.setVisibility(View.INVISIBLE);

                String currentSchoolValue = this$0.progressHelper.getSchoolId();

                // The lookup starts only when the stored school id equals the current roster
                // title. areEqual also counts two nulls as equal. Any mismatch leaves the loading
                // UI closed and sends no request.
                if (Intrinsics.areEqual(currentSchoolValue, this$0.viewModel.getRosterTitle().getValue())) {
                    ScheduledExecutorService newSingleThreadScheduledExecutor = Executors.newSingleThreadScheduledExecutor();

                    Context context = this$0.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    Intrinsics.checkNotNullExpressionValue(newSingleThreadScheduledExecutor, "backgroundExecutor");

                    // The uploader is built from the fragment's context and the new executor, and
                    // the lookup task is then submitted to the uploader's executor.
                    ActivityUploader job = new ActivityUploader(context, newSingleThreadScheduledExecutor, 2);

                    String genieId = this$0.progressHelper.getGenieId();
                    Intrinsics.checkNotNullExpressionValue(genieId, "prefSetup.genieId");

                    String schoolId = this$0.progressHelper.getSchoolId();
                    Intrinsics.checkNotNullExpressionValue(schoolId, "prefSetup.schoolId");

                    String selectedAgl = this$0.viewModel.getSelectedAgl().getValue();
                    // A missing AGL selection is sent as an empty string instead of null.
                    if (selectedAgl == null) {
                        selectedAgl = "";
                    }

                    UserResultHandler callback = new UserResultHandler(this$0);

                    job.getExecutor().execute(new RosterLookupTask(job, genieId, schoolId, selectedAgl, "", callback, 0));
                    // shutdown() lets tasks already submitted to this executor run but refuses new
                    // ones, so the thread ends once its work is done instead of staying idle after
                    // each change.
                    newSingleThreadScheduledExecutor.shutdown();
                }

                break;

        }
    }
}
