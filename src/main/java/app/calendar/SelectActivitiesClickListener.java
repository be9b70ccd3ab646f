package app.calendar;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.calendar.SelectActivitiesFragment;

import app.broadcast.ContinuationHelper;

import kotlin.jvm.internal.Intrinsics;

/**
 * Two buttons share this listener, and mode picks the action. Mode 0 runs
 * ContinuationHelper.onNavigateAway and then calls navigateUp() on the nav controller. Any other mode opens
 * viewPresets with an empty Bundle.
 */
public final class SelectActivitiesClickListener implements View.OnClickListener {

    public final int mode;
    public final SelectActivitiesFragment fragment;

    public SelectActivitiesClickListener(SelectActivitiesFragment item, int mode) {
        this.mode = mode;
        this.fragment = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                SelectActivitiesFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // This runs before the nav controller call, so it acts on the fragment while this
                // handler still holds it.
                ContinuationHelper.onNavigateAway(fragment);
                NavHostFragment.findNavController(fragment).navigateUp();
                return;
            }
            default: {
                SelectActivitiesFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavHostFragment.findNavController(fragment).navigate(R.id.viewPresets, new Bundle(), null, null);
                return;
            }
        }
    }
}
