/*
 * Handles clicks in MessageOptionsDialogFragment, with the mode fixed at construction. Mode 0
 * follows actionNewBroadcast with selectedAgl and selectedName set to empty strings, so no group
 * is preselected. Any other mode follows actionNewDirect and passes an empty bundle.
 */
package app.message.navigation;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageOptionsDialogFragment;

public final class MessageOptionsClickListener implements View.OnClickListener {
    public final MessageOptionsDialogFragment fragment;
    public final int mode;

    public MessageOptionsClickListener(MessageOptionsDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                NavController controller = NavHostFragment.findNavController(fragment);
                Bundle bundle = new Bundle();
                bundle.putString("selectedAgl", "");
                bundle.putString("selectedName", "");
                controller.navigate(R.id.actionNewBroadcast, bundle, null, null);
                return;
            }
            default: {
                // An empty Bundle is passed rather than none, so the direct-message destination
                // receives no preset values.
                NavHostFragment.findNavController(fragment).navigate(R.id.actionNewDirect, new Bundle(), null, null);
                return;
            }
        }
    }
}
