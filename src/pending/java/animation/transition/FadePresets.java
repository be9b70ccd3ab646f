/*
 * Supplies four FadeProvider presets that turn a transition fraction into start and end alphas
 * between 0 and 255 with ViewUtils.interpolateInt. That helper holds the first value before
 * fadeThreshold and the second after fadeEnd, and interpolates between them. Only fadeThrough
 * reads crossFadeThreshold.
 */
package animation.transition;

import static animation.transition.AlphaPair.create;
import static animation.transition.ViewUtils.interpolateInt;

import math.MathUtils;

public class FadePresets {

    public static final FadeProvider fadeIn =
            new FadeProvider() {
                @Override
                public AlphaPair computeAlphas(
                        float fraction,
                        float fadeThreshold,
                        float fadeEnd,
                        float crossFadeThreshold) {
                    // The start view stays opaque while the end view fades in, and the pair is
                    // flagged reverse, which create never sets.
                    int intValue = interpolateInt(0, 255, fadeThreshold, fadeEnd, fraction);
                    return new AlphaPair(255, intValue, true);
                }
            };

    public static final FadeProvider fadeOut =
            new FadeProvider() {

                @Override
                public AlphaPair computeAlphas(
                        float fraction,
                        float fadeThreshold,
                        float fadeEnd,
                        float crossFadeThreshold) {
                    int start = interpolateInt(255, 0, fadeThreshold, fadeEnd, fraction);
                    // The end view stays opaque while the start view fades out.
                    return create(start, 255);
                }
            };

    public static final FadeProvider crossFade =
            new FadeProvider() {

                @Override
                public AlphaPair computeAlphas(
                        float fraction,
                        float fadeThreshold,
                        float fadeEnd,
                        float crossFadeThreshold) {
                    int start = interpolateInt(255, 0, fadeThreshold, fadeEnd, fraction);
                    // Both alphas change over the same window, so one fades out while the other
                    // fades in.
                    int alphaEnd = interpolateInt(0, 255, fadeThreshold, fadeEnd, fraction);
                    return create(start, alphaEnd);
                }
            };

    public static final FadeProvider fadeThrough =
            new FadeProvider() {

                @Override
                public AlphaPair computeAlphas(
                        float fraction,
                        float fadeThreshold,
                        float fadeEnd,
                        float crossFadeThreshold) {
                    // Splits the window at a point derived from crossFadeThreshold with
                    // MathUtils.lerp; the start fades out up to that point and the end fades in
                    // from it.
                    float lerp = MathUtils.lerp(fadeEnd, fadeThreshold, crossFadeThreshold, fadeThreshold);
                    int start = interpolateInt(255, 0, fadeThreshold, lerp, fraction);
                    int alphaEnd = interpolateInt(0, 255, lerp, fadeEnd, fraction);
                    return create(start, alphaEnd);
                }
            };
}
