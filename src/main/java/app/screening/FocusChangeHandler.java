/*
 * Reacts to focus changes for either an AddAccountFragment field or a view owned by a
 * DialogFactory. Ids 0 and 1 both call FragmentExtensions.onFieldFocusLost on the fragment when
 * focus is lost and ignore focus gains. Id 2 posts a UiTask for the view whatever the focus state.
 */
package app.screening;

import android.view.View;

import com.telmerix.activityscheduler.dashboard.health_screening.forms.AddAccountFragment;
import kotlin.jvm.internal.Intrinsics;
import app.rating.DialogFactory;
import ui.UiTask;
import util.FragmentExtensions;

// switchId selects which handler body runs.
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int switchId;
    public final Object owner;

    /**
     * Only 0 or 1 suit this owner, because every other id takes the DialogFactory branch and its
     * cast.
     */
    public FocusChangeHandler(AddAccountFragment fragment, int switchId) {
        this.switchId = switchId;
        owner = fragment;
    }

    public FocusChangeHandler(DialogFactory dialogFactory) {
        switchId = 2;
        owner = dialogFactory;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (switchId) {
            case 0:
                AddAccountFragment fragment = (AddAccountFragment) owner;
                int NONE = AddAccountFragment.NONE;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (!hasFocus) {
                    FragmentExtensions.onFieldFocusLost(fragment);
                }
                return;

            case 1:
                AddAccountFragment fragment2 = (AddAccountFragment) owner;
                int NONE2 = AddAccountFragment.NONE;

                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                if (!hasFocus) {
                    FragmentExtensions.onFieldFocusLost(fragment2);
                }
                return;

            default:
                DialogFactory dialogFactory = (DialogFactory) owner;
                Intrinsics.checkNotNullParameter(dialogFactory, "this$0");
                // Posting queues the task on the view's message queue, so it runs after the
                // current focus event has finished dispatching rather than inside it.
                v.post(new UiTask(dialogFactory, v));
                return;
        }
    }
}
