package bottomsheet.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import interaction.OnViewInteractionListener;

public class BottomSheetStateClickListener implements OnViewInteractionListener {
    public final BottomSheetBehavior behavior;
    public final int state;

    public BottomSheetStateClickListener(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public boolean perform(View view, OnViewInteractionListener.Arguments arguments) {
        behavior.E(state);
        return true;
    }
}
