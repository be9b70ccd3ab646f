/*
 * Image button that remembers a visibility apart from its current one: plain setVisibility records
 * every value, while setVisibilityTracked with track false changes the view but keeps the recorded
 * value, which getUserSetVisibility returns.
 */
package app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

@SuppressLint("AppCompatCustomView")
public class VisibilityTrackingImageButton extends ImageButton {

    /**
     * Field initializers run after the superclass constructor, so this picks up the visibility
     * inflated from the layout attributes.
     */
    public int userSetVisibility = getVisibility();

    public VisibilityTrackingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Sets the visibility and, if {@code track} is true, saves it as the user-set visibility.
     */
    public final void setVisibilityTracked(int visibility, boolean track) {
        super.setVisibility(visibility);
        if (track) {
            userSetVisibility = visibility;
        }
    }

    /**
     * Returns the last saved user-set visibility.
     */
    public final int getUserSetVisibility() {
        return userSetVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        userSetVisibility = visibility;
    }

    public VisibilityTrackingImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
