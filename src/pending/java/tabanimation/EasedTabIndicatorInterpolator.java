/*
 * Slides the tab indicator between two tabs with different easing on each edge. The edge leading
 * the motion follows a sine curve and the trailing edge follows easeOut, so the indicator
 * stretches during the move and then contracts onto the end tab.
 */
package tabanimation;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import tabanimation.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

import app.animation.InterpolationUtils;

public class EasedTabIndicatorInterpolator extends TabIndicatorInterpolator {
@Override
public void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable tabIndicator) {
        RectF startIndicator = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTitle);
        RectF endIndicator = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTitle);
final float left;
final float right;

        // The direction is taken from the left edges; when the left edges are equal, the else
        // branch treats the move as leftward.
        if (startIndicator.left < endIndicator.left) {
        // Indicator is moving right
        left = easeOut(fraction);
        right = (float) Math.sin(fraction * Math.PI / 2);

        }
        else {
        // Indicator is moving left
        left = (float) Math.sin(fraction * Math.PI / 2);
        right = easeOut(fraction);
        }

        tabIndicator.setBounds(
        InterpolationUtils.lerp(
                (int) startIndicator.left,
                (int) endIndicator.left,
                left),
        tabIndicator.getBounds().top,
        InterpolationUtils.lerp(
                (int) startIndicator.right,
                (int) endIndicator.right,
                right),
        tabIndicator.getBounds().bottom
        );
        }

/**
 * Returns 1 - cos(t·π/2): 0 at t=0, about 0.293 at t=0.5, and 1 at t=1. This lags the sine curve,
 * which gives about 0.707 at t=0.5.
 */
public static float easeOut(float time) {
    return (float) (1 - Math.cos(time * Math.PI / 2));
        }
        }
