/*
 * Tints a surface color to suggest elevation, using overlay, accent and surface colors and the
 * screen density read from the theme once at construction. applyElevationOverlay changes only
 * colors whose opaque form equals the theme surface color and returns all others unchanged.
 */
package app.theme2;

import android.content.Context;
import android.graphics.Color;

import com.telmerix.activityscheduler.R;

import app.oblanex.ColorUtils;
import graphics.ColorMathUtils;
import theme.ThemeUtils;

public class ElevationOverlayHelper {

    /**
     * Math.round(5.1) gives 5, the alpha the accent color gets before it is composited.
     */
    public static final int OVERLAY_ALPHA = (int) Math.round(5.1000000000000005);

    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayHelper(Context context) {
        boolean enabledVal = ThemeUtils.getBoolean(context, R.attr.elevationOverlayEnabled, false);
        int overlayColorVal = ColorUtils.getColor(context, R.attr.elevationOverlayColor, 0);
        int accentColorVal = ColorUtils.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surfaceColorVal = ColorUtils.getColor(context, R.attr.colorSurface, 0);
        float densityVal = context.getResources().getDisplayMetrics().density;
        this.enabled = enabledVal;
        this.overlayColor = overlayColorVal;
        this.accentColor = accentColorVal;
        this.surfaceColor = surfaceColorVal;
        this.density = densityVal;
    }

    public int applyElevationOverlay(int colorSurface, float elevation) {
        // Alpha is forced to 255 before comparing, so a translucent copy of the surface color
        // still matches.
        if(enabled && ColorMathUtils.setAlphaComponent(colorSurface, 255) == surfaceColor) {
            float elevationOverlayPercent;
            if(density <= 0.0F || elevation <= 0.0F) {
                elevationOverlayPercent = 0.0F;
            } else {
                // For example, elevation 2.0 at density 2.0 gives (ln 2 × 4.5 + 2) / 100 ≈ 0.051;
                // the result is capped at 1.0.
                elevationOverlayPercent = ((float) Math.log1p(elevation / density) * 4.5F + 2.0F) / 100.0F;
                elevationOverlayPercent = Math.min(elevationOverlayPercent, 1.0F);
            }
            // The caller's alpha is saved and put back at the end because layering and compositing
            // are done on the opaque color.
            int alpha = Color.alpha(colorSurface);
            int surface = ColorUtils.layer(ColorMathUtils.setAlphaComponent(colorSurface, 255), overlayColor, elevationOverlayPercent);
            if(elevationOverlayPercent > 0.0F && accentColor != 0) {
                surface = ColorMathUtils.compositeColors(ColorMathUtils.setAlphaComponent(accentColor, OVERLAY_ALPHA), surface);
            }
            return ColorMathUtils.setAlphaComponent(surface, alpha);
        } else {
            return colorSurface;
        }
    }
}
