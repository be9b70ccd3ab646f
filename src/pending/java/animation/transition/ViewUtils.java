/*
 * Collects static transition helpers: interpolation of a value over a sub-range of an animation
 * fraction, the on-screen bounds of a view, and lookup of an ancestor view by id.
 */
package animation.transition;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

import app.util.StringUtils;

import math.MathUtils;

public class ViewUtils {

    public static final RectF TEMP_RECT = new RectF();

    public static float lerp(float startValue, float endValue, float fraction) {
        return MathUtils.lerp(endValue, startValue, fraction, startValue);
    }

    /**
     * Returns startValue before startFraction and endValue after endFraction; otherwise it maps
     * fraction to 0 to 1 inside the window, and the int cast truncates the interpolated value
     * toward zero.
     */
    public static int interpolateInt(int startValue, int endValue, float startFraction, float endFraction, float fraction) {
        if (fraction < startFraction) {
            return startValue;
        }
        if (fraction > endFraction) {
            return endValue;
        }
        return (int) lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction));
    }

    // With allowOvershoot, a fraction outside [0, 1] is interpolated without clamping.
    public static float interpolateClamped(
            float startValue, float endValue, float startFraction, float endFraction, float fraction, boolean allowOvershoot) {
        if (allowOvershoot && (fraction < 0 || fraction > 1)) {
            return lerp(startValue, endValue, fraction);
        }
        if (fraction < startFraction) {
            return startValue;
        }
        if (fraction > endFraction) {
            return endValue;
        }
        return lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction));
    }

    /**
     * Uses the view's screen location as the top-left corner and adds its current width and
     * height.
     */
    public static RectF getScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int locX = location[0];
        int locY = location[1];
        return new RectF(locX, locY, locX + view.getWidth(), locY + view.getHeight());
    }

    public static View findAncestorById(View view, int ancestorId) {
        // The resource name is resolved first, so an id unknown to the resources throws before the
        // walk. The walk starts at the view itself and climbs through parents until a non-View
        // parent ends it, then throws IllegalArgumentException.
        String idName = view.getResources().getResourceName(ancestorId);
        while (view != null) {

            if (view.getId() == ancestorId) {
                return view;
            }

            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                view = (View) parent;
            } else {
                view = null;
            }
        }
        throw new IllegalArgumentException(StringUtils.concat(idName, " is not a valid ancestor"));
    }
}
