/*
 * Maps an animation fraction and its fade thresholds to start and end alphas.
 */
package animation.transition;

public interface FadeProvider {
    AlphaPair computeAlphas(
            float fraction,
            float fadeThreshold,
            float fadeEnd,
            float crossFadeThreshold);
}
