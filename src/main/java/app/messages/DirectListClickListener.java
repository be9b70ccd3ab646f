/*
 * Click handler for the direct message list that navigates through the fragment's NavController,
 * choosing the destination by the type fixed at construction.
 */
package app.messages;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageListFragment;

public final class DirectListClickListener implements View.OnClickListener {

    public final int type;
    public final DirectMessageListFragment fragment;

    public DirectListClickListener(DirectMessageListFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            // Type 0 opens the reports destination, passing callerFragment set to "direct" in the
            // arguments bundle.
            case 0:
                {
                    NavController navController = NavHostFragment.findNavController(fragment);
                    Bundle bundle = new Bundle();
                    bundle.putString("callerFragment", "direct");
                    navController.navigate(R.id.openReports, bundle, null, null);
                    return;
                }
            // Any other type, for example 1 or -1, opens the new-direct destination with an empty
            // arguments bundle and no navigation options.
            default:
                NavHostFragment.findNavController(fragment).navigate(R.id.newDirect, new Bundle(), null, null);
                return;
        }
    }

}
