/*
 * Moves the tab indicator by jumping and fading. It sits under the start tab until halfway through
 * the swipe, then under the end tab. Its alpha is interpolated between 1 and 0 over each half, so
 * it fades out and back in around the switch.
 */
package tabanimation;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import tabanimation.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

import app.animation.InterpolationUtils;

public class AlphaTabIndicatorInterpolator extends TabIndicatorInterpolator {
        @Override
        public void updateIndicatorForOffset(TabLayout tabs, View startTitle, View endTitle, float fraction, Drawable tabIndicator) {

            View closestTitle = fraction < 0.5f ? startTitle : endTitle;
            RectF closestIndicator = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabs, closestTitle);
            float alpha = fraction < 0.5f
                    ? InterpolationUtils.lerpInRange(1f, 0f, 0f, 0.5f, fraction)
                    : InterpolationUtils.lerpInRange(0f, 1f, 0.5f, 1f, fraction);

            tabIndicator.setBounds(
                    (int) closestIndicator.left,
                    tabIndicator.getBounds().top,
                    (int) closestIndicator.right,
                    tabIndicator.getBounds().bottom
            );
            // Drawable alpha runs from 0 to 255; the cast truncates, so an alpha of 0.5 gives 127.
            tabIndicator.setAlpha((int) (alpha * 255.0f));

        }
    }
