package animation.transition;

import android.graphics.RectF;

public interface ExpandStrategy {
    /** Tells whether the start bounds have to be masked for the given sizes. */
    boolean needsExpansion(ScaledSize startSize);

    /** Computes the scales and current sizes of both views for the given fraction. */
    ScaledSize computeScaled(float fraction,
                                float scaleThreshold,
                                float scaleEnd,
                                float startWidth,
                                float startHeight,
                                float endWidth,
                                float endHeight);

    /**
     * Trims the bounds in place, using the size difference in startSize multiplied by fraction.
     */
    void shrinkRect(RectF bounds, float fraction, ScaledSize startSize);

}
