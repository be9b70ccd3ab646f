/*
 * Provides two ExpandStrategy implementations that size a start view and an end view to a shared
 * dimension during a transition. computeScaled interpolates that dimension from its start value to
 * its end value over the scaleThreshold to scaleEnd window, with overshoot allowed outside 0 to 1,
 * and derives both scales and the other dimension from it. needsExpansion and shrinkRect then
 * decide whether to trim the start bounds toward the end view's size, and by how much.
 */
package animation.transition;

import static animation.transition.ViewUtils.interpolateClamped;

import android.graphics.RectF;

public class ExpandStrategies {

    /** Scales both views by the interpolated width and trims the height difference from the bottom. */
    public static final ExpandStrategy vertical =
            new ExpandStrategy() {

                @Override
                public boolean needsExpansion(ScaledSize startSize) {
                    return startSize.currentStartHeight > startSize.currentEndHeight;
                }

                @Override
                public ScaledSize computeScaled(
                        float fraction,
                        float scaleThreshold,
                        float scaleEnd,
                        float startWidth,
                        float startHeight,
                        float endWidth,
                        float endHeight) {
                    // With start width 100, end width 200 and an interpolated width of 150,
                    // startScale is 1.5 and endScale is 0.75, and both views come out 150 wide.
                    float lerp =
                            interpolateClamped(startWidth, endWidth, scaleThreshold, scaleEnd, fraction, true);
                    float startScale = lerp / startWidth;
                    float endScale = lerp / endWidth;
                    return new ScaledSize(startScale, endScale, lerp, startHeight * startScale, lerp, endHeight * endScale);
                }

                @Override
                public void shrinkRect(RectF portion, float fraction, ScaledSize startSize) {
                    // For scaled heights of 140 and 100 at fraction 0.5, the bottom moves up by
                    // 20.
                    float abs = Math.abs(startSize.currentEndHeight - startSize.currentStartHeight);
                    portion.bottom -= abs * fraction;
                }
            };

    /** Scales both views by the interpolated height and trims the width difference evenly from both sides. */
    public static final ExpandStrategy horizontal =
            new ExpandStrategy() {

                @Override
                public boolean needsExpansion(ScaledSize startSize) {
                    return startSize.currentStartWidth > startSize.currentEndWidth;
                }

                @Override
                public ScaledSize computeScaled(
                        float fraction,
                        float scaleThreshold,
                        float scaleEnd,
                        float startWidth,
                        float startHeight,
                        float endWidth,
                        float endHeight) {
                    float lerp =
                            interpolateClamped(startHeight, endHeight, scaleThreshold, scaleEnd, fraction, true);
                    float startScale = lerp / startHeight;
                    float endScale = lerp / endHeight;
                    return new ScaledSize(startScale, endScale, startWidth * startScale, lerp, endWidth * endScale, lerp);
                }

                @Override
                public void shrinkRect(RectF portion, float fraction, ScaledSize startSize) {
                    // Half the width gap is taken from each side, e.g. widths 140 and 100 at
                    // fraction 0.5 move left and right inward by 10 each.
                    float abs = Math.abs(startSize.currentEndWidth - startSize.currentStartWidth);
                    portion.left += abs / 2f * fraction;
                    portion.right -= abs / 2f * fraction;
                }
            };
}
