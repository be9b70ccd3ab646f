/*
 * Serves MessageCenterMainFragment in three roles: it handles the result of a launched activity,
 * labels tabs for a TabLayoutMediator, and forwards swipe-to-refresh to the fragment. On a
 * successful result it reads the signed-in Firebase user, splits the display name on spaces, and
 * requests the user's ID token. When that token task completes, a TokenListener receives it along
 * with the fragment and the name parts. On any other result it writes an error message and the
 * Error state into the fragment's view model. The mode constructor argument is not stored.
 */
package app.message.navigation;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterMainFragment;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;

import java.util.List;

import app.ui.listeners.TokenListener;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;

public final class MessageCenterMainListener implements ActivityResultCallback, TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout
        .OnRefreshListener {

    public final MessageCenterMainFragment fragment;

    public MessageCenterMainListener(MessageCenterMainFragment fragment, int mode) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object o) {
        // The callback is implemented as the raw ActivityResultCallback type, so the result
        // arrives as Object and must be cast.
        ActivityResult result = (ActivityResult) o;
        // Any result code other than RESULT_OK, including a cancelled sign-in, puts the screen
        // into the error state below.
        if (result.getResultCode() == Activity.RESULT_OK) {
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            // With no signed-in user nothing happens, and no error state is set either.
            if (currentUser != null) {
                currentUser.getDisplayName();
                String displayName = currentUser.getDisplayName();
                // Splitting on single spaces with limit 0 keeps every part, so "Ann Lee" gives
                // ["Ann", "Lee"]; a null display name passes a null list on.
                List<String> nameParts = displayName != null
                        ? StringsKt.split(displayName, new String[]{" "}, false, 0)
                        : null;
                // Passing false to getIdToken asks Firebase for the current token without forcing
                // a refresh.
                currentUser.getIdToken(false).addOnCompleteListener(new TokenListener(fragment, nameParts));
            }
        } else {
            fragment.getViewModel().getErrorMessage().setValue("Not logged in");
            // The same Error value is written to both the device and the subscription load states,
            // so both parts of the screen show the failure.
            androidx.lifecycle.MutableLiveData<DataLoadState> loadState = fragment.getViewModel().getDeviceLoadState();
            DataLoadState state = DataLoadState.Error;
            loadState.setValue(state);
            fragment.getViewModel().getSubscriptionLoadState().setValue(state);
        }
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // Position 0 is the group tab and position 1 the direct tab; any other position is left
        // without text or icon.
        if (position != 0) {
            if (position == 1) {
                tab.setText("Direct Message");
                tab.setIcon(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_mail));
            }
        } else {
            tab.setText("Group Message");
            tab.setIcon(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_campaign));
        }
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }


}
