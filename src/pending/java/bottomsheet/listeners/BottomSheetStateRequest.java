/*
 * Immutable ViewInsetsHelper.BottomSheetHolder that pairs a bottom sheet behavior with a boolean,
 * stored as expanded, taken from the constructor's newState.
 */
package bottomsheet.listeners;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.view.ViewInsetsHelper;

public class BottomSheetStateRequest implements ViewInsetsHelper.BottomSheetHolder {

    public BottomSheetStateRequest(BottomSheetBehavior bottomSheetBehavior, boolean newState) {
        this.behavior = bottomSheetBehavior;
        this.expanded = newState;
    }

    public final BottomSheetBehavior behavior;
    public final boolean expanded;
}
