package app.ui.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import sheet.SheetInsetsHandler;

/**
 * Applies window insets to a bottom-sheet view as padding and margins, chosen by flags on the
 * sheet handler's behavior. onApplyWindowInsets delegates to the static applyBottomSheetInsets and
 * returns the insets unconsumed. The padding is rebuilt from the saved paddingSnapshot on each
 * call, so repeated dispatches do not stack. sheetHolder must be a SheetInsetsHandler, or the cast
 * throws.
 */
public class BottomSheetInsetsListener implements OnApplyWindowInsetsListener {

    public final ViewInsetsHelper.BottomSheetHolder sheetHolder;

    public final ViewInsetsHelper.PaddingSnapshot paddingSnapshot;

    public BottomSheetInsetsListener(
            final ViewInsetsHelper.BottomSheetHolder sheetHolder,
            final ViewInsetsHelper.PaddingSnapshot paddingSnapshot
    ) {
        this.sheetHolder = sheetHolder;
        this.paddingSnapshot = paddingSnapshot;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat insets) {
        applyBottomSheetInsets(sheetHolder, paddingSnapshot, view, insets);
        // Returned unconsumed, so other listeners and children still receive the same insets.
        return insets;
    }

    static void applyBottomSheetInsets(
            final ViewInsetsHelper.BottomSheetHolder sheetHolder,
            final ViewInsetsHelper.PaddingSnapshot paddingSnapshot,
            final View view,
            final WindowInsetsCompat insets
    ) {
        // Read the initial padding values
        final int paddingLeft = paddingSnapshot.left;
        // Starting from the snapshot keeps the result stable: with a snapshot bottom of 16 and an
        // inset of 48, every call gives 64, never 112 on the second call.
        final int paddingRight = paddingSnapshot.right;
        final int paddingBottom = paddingSnapshot.bottom;

        final SheetInsetsHandler handler = (SheetInsetsHandler) sheetHolder;

        // System bar insets and mandatory system gesture insets
        final Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        final Insets gestureInsets = insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures());

        // Store the top inset on the behavior
        handler.behavior.v = systemInsets.top;

        // Apply bottom insets, padding, and margin...
        final boolean isRtl = ViewInsetsHelper.isRtl(view);
        int bottomPadding = view.getPaddingBottom();
        int leftPadding = view.getPaddingLeft();
        int rightPadding = view.getPaddingRight();

        // When behavior.n is set, the bottom system-window inset is stored in behavior.u and added
        // to the snapshot's bottom padding.
        if (handler.behavior.n) {
            handler.behavior.u = insets.getSystemWindowInsetBottom();
            bottomPadding = handler.behavior.u + paddingBottom;
        }
        if (handler.behavior.o) {
            // In right-to-left layouts the left padding is built from the snapshot's right value,
            // and the right padding below from its left value.
            leftPadding = (isRtl ? paddingRight : paddingLeft)
                    + systemInsets.left;
        }
        if (handler.behavior.p) {
            rightPadding = (isRtl ? paddingLeft : paddingRight)
                    + systemInsets.right;
        }

        final ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean marginChanged = false;
        // Each margin is written only when it differs from the inset, and setLayoutParams runs
        // once, only if something changed.
        if (handler.behavior.r
                && layoutParams.leftMargin != systemInsets.left) {
            layoutParams.leftMargin = systemInsets.left;
            marginChanged = true;
        }
        if (handler.behavior.s
                && layoutParams.rightMargin != systemInsets.right) {
            layoutParams.rightMargin = systemInsets.right;
            marginChanged = true;
        }
        if (handler.behavior.t
                && layoutParams.topMargin != systemInsets.top) {
            layoutParams.topMargin = systemInsets.top;
            marginChanged = true;
        }
        if (marginChanged) {
            view.setLayoutParams(layoutParams);
        }

        // Top padding keeps its current value; only left, right and bottom are recomputed.
        view.setPadding(leftPadding, view.getPaddingTop(), rightPadding, bottomPadding);

        // Store the gesture inset on the behavior
        if (handler.applyGestureInsets) {
            handler.behavior.l = gestureInsets.bottom;
        }

        // behavior.L(false) runs only when a bottom or gesture inset was stored in this call.
        if (handler.behavior.n || handler.applyGestureInsets) {
            handler.behavior.L(false);
        }
    }
}
