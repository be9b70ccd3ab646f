/*
 * Handles clicks in MessageCreateFragment, with the behavior chosen by mode. In mode 0 it opens
 * the subscription picker with caller "messageCreate", an empty selection and admin mode off. Any
 * other mode hides the keyboard and the send button, then starts the fragment's sendBroadcast
 * suspend call as a coroutine.
 */
package app.message.navigation;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCreateFragment;

import app.broadcast.ContinuationHelper;
import app.databinding.ActivityFormBinding;
import kotlinx.coroutines.BuildersKt;

public final class MessageCreateClickListener implements View.OnClickListener {
    public final MessageCreateFragment fragment;
    /**
     * The mode is fixed at construction, so one instance always performs the same action.
     */
    public final int mode;

    public MessageCreateClickListener(MessageCreateFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                NavController controller = NavHostFragment.findNavController(fragment);
                Bundle bundle = new Bundle();
                bundle.putString("callerFragment", "messageCreate");
                bundle.putString("selectedIds", "");
                bundle.putBoolean("adminMode", false);
                // Null nav options and extras make the navigation use the defaults of the openSubs
                // action.
                controller.navigate(R.id.openSubs, bundle, null, null);
                return;
            }
            default: {
                // The keyboard is hidden and the send button hidden before the coroutine is
                // launched in the fragment's lifecycle scope.
                ContinuationHelper.hideKeyboard(fragment);
                ActivityFormBinding binding = fragment.binding;
                binding.sendButton.hide();
                // The lifecycle scope cancels this coroutine when the fragment is destroyed, and
                // the send button is not shown again by this handler.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        (scope, continuation) -> fragment.sendBroadcast(continuation));
                return;
            }
        }
    }
}
