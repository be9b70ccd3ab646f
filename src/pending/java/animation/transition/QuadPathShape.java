/*
 * Builds a quadratic Path from start to end with one bend. When startY > endY, the control point
 * is (endX, startY), so the curve leaves horizontally; otherwise it is (startX, endY), so the
 * curve leaves vertically.
 */
package animation.transition;

import android.graphics.Path;
import android.graphics.PointF;

public final class QuadPathShape extends motion.PathShape {
    public QuadPathShape() {
        super(1);
    }

    @Override
    public Path createPath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        PointF controlPoint;
        if (startY > endY) {
            controlPoint = new PointF(endX, startY);
        } else {
            controlPoint = new PointF(startX, endY);
        }

        path.quadTo(controlPoint.x, controlPoint.y, endX, endY);
        return path;
    }
}
