/*
 * Handles clicks in MessageListFragment, with the destination chosen by the mode fixed at
 * construction. Mode 0 opens the reports destination and passes "broadcast" as the caller. Any
 * other mode opens newBroadcast with selectedAgl and selectedName set to empty strings, so the new
 * broadcast starts with no group chosen.
 */
package app.message.navigation;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageListFragment;

public final class MessageListClickListener implements View.OnClickListener {
    public final MessageListFragment fragment;
    public final int mode;

    public MessageListClickListener(MessageListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                NavController controller = NavHostFragment.findNavController(fragment);
                Bundle bundle = new Bundle();
                bundle.putString("callerFragment", "broadcast");
                // The callerFragment value tells the reports destination which screen opened it.
                controller.navigate(R.id.openReports, bundle, null, null);
                return;
            }
            default: {
                NavController controller = NavHostFragment.findNavController(fragment);
                Bundle bundle = new Bundle();
                bundle.putString("selectedAgl", "");
                bundle.putString("selectedName", "");
                controller.navigate(R.id.newBroadcast, bundle, null, null);
                return;
            }
        }
    }
}
