/*
 * Wraps a context in a ThemeOverlayContext when the view's attributes or default style name a
 * materialThemeOverlay. It then reapplies the view's own android:theme or app theme on top, so
 * that theme wins over the overlay. It returns the original context when no overlay is set or the
 * context already carries the same overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telmerix.activityscheduler.R;

import theme.ThemeOverlayContext;

public class ThemeOverlayHelper {

    public static final int[] themeAttrs = {
        android.R.attr.theme, R.attr.theme
    };
    public static final int[] overlayAttrs = {
            R.attr.materialThemeOverlay};

    public static Context applyThemeOverlay(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {

        int themeResId;

        TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        // A resource id of 0 means no overlay was given.
        int overlayId = a.getResourceId(0, 0);
        a.recycle();

        // Prevents nesting the same overlay twice when the helper runs again on an already wrapped
        // context.
        boolean alreadyWrapped = (context instanceof ThemeOverlayContext)
                && (((ThemeOverlayContext) context).overlayResId == overlayId);

        // only wrap if there's an overlay and we haven't already done it
        if (overlayId != 0 && !alreadyWrapped) {
            Context newContext = new ThemeOverlayContext(context, overlayId);

            // grab android:theme or theme from your XML
            a = context.obtainStyledAttributes(attrs, themeAttrs);
            int themeAttr = a.getResourceId(0, 0);
            int appThemeResource = a.getResourceId(1, 0);
            a.recycle();

            // prefer android:theme (framework), fall back to theme (app)
            themeResId = themeAttr != 0 ? themeAttr : appThemeResource;
            if (themeResId != 0) {
                // Force set to true lets the view's theme overwrite values the overlay already
                // defined.
                newContext.getTheme().applyStyle(themeResId, true);
            }
            return newContext;
        }

        // otherwise, use the original context
        return context;
    }
}
