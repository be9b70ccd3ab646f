/*
 * Touch listener on the score edit dialog's view. It turns a press outside the view's hit
 * rectangle into a close, going through the unsaved-changes prompt when needed.
 */
package app.schedule2;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import app.attendance2.DismissListener;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final ScoreEditDialogFragment dialog;

    public OutsideTouchListener(ScoreEditDialogFragment scoreEditDialogFragment) {
        this.dialog = scoreEditDialogFragment;
    }

    // A touch outside the view closes the dialog, asking first when there are unsaved changes
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ScoreEditDialogFragment scoreEditDialogFragment = this.dialog;
        // 0 is MotionEvent.ACTION_DOWN, so only the start of a gesture is tested against the
        // rectangle.
        if (motionEvent.getAction() == 0) {
            Rect rect = new Rect();
            view.getHitRect(rect);
            if (!rect.contains((int)motionEvent.getX(), (int)motionEvent.getY())) {
                if (scoreEditDialogFragment.hasUnsavedChanges()) {
                    // Action 0 makes the prompt's listener dismiss the editor when chosen.
                    scoreEditDialogFragment.createUnsavedChangesDialog(new DialogDismissListener(scoreEditDialogFragment, 0), DismissListener.DISMISS_7).show();
                    return true;
                }
                scoreEditDialogFragment.dismiss();
                return true;
            }
        }
        // Other events and presses inside the view go to performClick, and every event is reported
        // as consumed.
        view.performClick();
        return true;
    }
}
