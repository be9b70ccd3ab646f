package animation.transition;

import android.graphics.RectF;

public class HeightRatioFunction implements shape.ShapeModel.CornerTransform {

    public final RectF rect;

    public HeightRatioFunction(RectF rect) {
        this.rect = rect;
    }

    @Override
    public shape.Corner apply(shape.Corner corner) {
        // Relative corners pass through unchanged. A 16 px corner on a 64 px tall rect becomes
        // 0.25; the rect's height must be nonzero.
        if ((corner instanceof shape.RelativeCorner)) {
            return corner;
        }

        // Turns an absolute corner into one relative to the rect's height.
        return new shape.RelativeCorner(corner.sizeFor(rect) / rect.height());
    }
}
