/*
 * Static helpers for reading colors out of a ColorStateList. One looks up the color for a state
 * set and doubles its alpha on Lollipop and later. One substitutes a fully transparent list for
 * null. One tests whether a state set is both enabled and interactive. The int arrays are shared
 * state sets that callers can pass as the states argument, and withDefaultColor queries
 * ENABLED_PRESSED_STATE. The methods are independent and need no particular call order.
 */
package app.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

import androidx.core.graphics.ColorUtils;

public class ColorStateListUtils {
    /**
     * Evaluated once when the class loads, so every call sees the same answer for API level 21 and
     * above.
     */
    public static final boolean LOLLIPOP_OR_LATER =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * Each array is a state set in the form getColorForState expects, listing the states that must
     * all be present for a matching entry.
     */
    public static final int[] PRESSED_STATE = {
            android.R.attr.state_pressed
    };
    public static final int[] HOVERED_FOCUSED_STATE = {
            android.R.attr.state_hovered,
            android.R.attr.state_focused
    };
    public static final int[] FOCUSED_STATE = {
            android.R.attr.state_focused
    };
    public static final int[] HOVERED_STATE = {
            android.R.attr.state_hovered
    };
    public static final int[] SELECTED_PRESSED_STATE = {
            android.R.attr.state_selected,
            android.R.attr.state_pressed
    };
    public static final int[] SELECTED_HOVERED_FOCUSED_STATE = {
            android.R.attr.state_selected,
            android.R.attr.state_hovered,
            android.R.attr.state_focused
    };
    public static final int[] SELECTED_FOCUSED_STATE = {
            android.R.attr.state_selected,
            android.R.attr.state_focused
    };
    public static final int[] SELECTED_HOVERED_STATE = {
            android.R.attr.state_selected,
            android.R.attr.state_hovered
    };
    public static final int[] SELECTED_STATE = {
            android.R.attr.state_selected
    };
    public static final int[] ENABLED_PRESSED_STATE = {
            android.R.attr.state_enabled,
            android.R.attr.state_pressed
    };

    /**
     * Get a color from a ColorStateList based on the given states. If the
     * given states is not in the ColorStateList, use the default color.
     * A null ColorStateList gives 0.
     */
    public static int getColorWithBoostedAlpha(ColorStateList colorStateList, int[] states){
        int color = 0;
        if(colorStateList != null) {
            // Any state set the list does not match falls back to its default color rather than 0.
            color = colorStateList.getColorForState(states, colorStateList.getDefaultColor());
        }
        // Below Lollipop the looked-up color is returned unchanged, e.g. alpha 96 stays 96.
        if(LOLLIPOP_OR_LATER) {
            // Alpha of the original color is multiplied by 2
            color = ColorUtils.setAlphaComponent(color, Math.min(Color.alpha(color) * 2, 255));
        }
        return color;
    }

    /**
     * Returns the given color state list, or a transparent one if it is null.
     */
    public static ColorStateList withDefaultColor(ColorStateList originalCsl){
        if(originalCsl != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 &&
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 &&
                    Color.alpha(originalCsl.getDefaultColor()) == Color.TRANSPARENT){
                // The alpha of the enabled and pressed state is read, but not used.
                Color.alpha(originalCsl.getColorForState(ENABLED_PRESSED_STATE, 0));
            }
            return originalCsl;
        }
        // The substitute list has transparent as its single color for every state.
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    /**
     * Returns true only if the set holds state_enabled and at least one of focused, pressed or
     * hovered, in any order. ENABLED_PRESSED_STATE gives true, PRESSED_STATE alone gives false, an
     * empty array gives false, and a null array throws NullPointerException in the loop.
     */
    public static boolean hasEnabledInteractiveState(int[] states) {
        boolean enabled = false;
        boolean interactive = false;
        for(int state : states) {
            if(state == android.R.attr.state_enabled) {
                enabled = true;
            } else if(state == android.R.attr.state_focused ||
                    state == android.R.attr.state_pressed ||
                    state == android.R.attr.state_hovered) {
                interactive = true;
            }
        }
        return enabled && interactive;
    }


}
