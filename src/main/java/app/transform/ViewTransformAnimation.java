/*
 * Applies translation, rotation, scale and alpha to a view through a zero-duration, fill-after
 * Animation whose transformation carries those values. get returns the wrapper cached for a view,
 * but only while it is still that view's animation; otherwise it builds and attaches a new one.
 * The translation setters record the old bounds before a change, then invalidate the union of the
 * old and new bounds in the parent, so both areas redraw.
 */
package app.transform;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {
    public static final boolean preHoneycomb = Integer.valueOf(Build.VERSION.SDK) < 11;
    public static final WeakHashMap<View, ViewTransformAnimation> wrappers = new WeakHashMap<View, ViewTransformAnimation>();
    public static ViewTransformAnimation get(View view) {
        ViewTransformAnimation wrapper = wrappers.get(view);
        // If another animation has replaced the cached wrapper on the view, a fresh wrapper is
        // attached and cached instead.
        if (wrapper != null && wrapper == view.getAnimation()) return wrapper;

        wrapper = new ViewTransformAnimation(view);
        wrappers.put(view, wrapper);
        return wrapper;
    }
    public final Camera camera = new Camera();
    /**
     * The view is held weakly, so the map value holding this object does not keep its key view
     * alive.
     */
    public final WeakReference<View> viewRef;
    public float translationX;
    public float translationY;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float pivotX;
    public float pivotY;
    public boolean hasPivot;
    public float alpha = 1f;
    /**
     * Holds the bounds from before the latest change, in parent coordinates, for invalidateParent
     * to union with the new ones.
     */
    public final RectF bounds = new RectF();
    public final RectF tempBounds = new RectF();
    public final Matrix matrix = new Matrix();
    @Override
    public void applyTransformation(float time, Transformation t) {
        View view = viewRef.get();
        if (view != null) {
            // Zero duration with fill-after keeps these values applied each time the view draws.
            t.setAlpha(alpha);
            applyTransform(t.getMatrix(), view);
        }
    }
    public void setAlpha(float alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            View view = viewRef.get();
            // Alpha affects only the view's own pixels, so the view alone is invalidated.
            if (view != null) view.invalidate();
        }
    }
    public float getX() {
        View view = viewRef.get();
        return view == null ? 0 : view.getLeft() + translationX;
    }
    public float getY() {
        View view = viewRef.get();
        return view == null ? 0 : view.getTop() + translationY;
    }
    public void setTranslationX(float translationX) {
        if (this.translationX != translationX) {
            // Bounds are captured before the new value is stored, so the old area is cleared too.
            refreshBounds();
            this.translationX = translationX;
            invalidateParent();
        }
    }
    public void setTranslationY(float translationY) {
        if (this.translationY != translationY) {
            refreshBounds();
            this.translationY = translationY;
            invalidateParent();
        }
    }
    public void setX(float x) {
        View view = viewRef.get();
        // x becomes a translation from the left edge: left 40 and x 100 give translationX 60.
        if (view != null) setTranslationX(x - view.getLeft());
    }
    public void setY(float y) {
        View view = viewRef.get();
        if (view != null) setTranslationY(y - view.getTop());
    }
    public ViewTransformAnimation(View view) {
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        this.viewRef = new WeakReference<View>(view);
    }
    public final void applyTransform(Matrix matrix, View view) {
        boolean translateZero = translationX == 0 && translationY == 0;
        boolean rotateZero = rotationX == 0 && rotationY == 0 && rotationZ == 0;
        boolean scaleOne = scaleX == 1 && scaleY == 1;

        if (!translateZero || !rotateZero || !scaleOne) {
            float w = view.getWidth();
            float h = view.getHeight();
            float px = hasPivot ? pivotX : w / 2;
            float py = hasPivot ? pivotY : h / 2;

            if (!rotateZero) {
                camera.save();
                camera.rotateX(rotationX);
                camera.rotateY(rotationY);
                // rotationZ is negated for the camera, and the pre and post translations make the
                // rotation turn around the pivot.
                camera.rotateZ(-rotationZ);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-px, -py);
                matrix.postTranslate(px, py);
            }
            if (!scaleOne) {
                matrix.postScale(scaleX, scaleY);
                float tx = px / w;
                float ty = py / h;
                // Scaling about the origin moves the pivot, and this shift puts it back: w 100,
                // pivot 50 and scaleX 2 give (200 - 100) * -0.5 = -50, so x 50 stays at 50.
                matrix.postTranslate((scaleX * w - w) * -tx, (scaleY * h - h) * -ty);
            }
        }
        matrix.postTranslate(translationX, translationY);
    }
    public final void computeBounds(RectF bounds, View view) {
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        Matrix matrix = this.matrix;
        matrix.reset();
        applyTransform(matrix, view);
        matrix.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());
        // The edges are swapped where needed so left never exceeds right and top never exceeds
        // bottom.
        if (bounds.right < bounds.left) {
            final float n = bounds.right;
            bounds.right = bounds.left;
            bounds.left = n;
        }

        if (bounds.bottom < bounds.top) {
            final float n = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = n;
        }
    }
    // Invalidates the union of the previous and the current bounds in the parent
    public final void invalidateParent() {
        View view = viewRef.get();
        if (view != null && view.getParent() != null) {
            RectF tempBounds = this.tempBounds;
            computeBounds(tempBounds, view);
            // The new bounds are joined with those captured before the change, and the edges are
            // rounded outward so partly covered pixels redraw too.
            tempBounds.union(bounds);
            ((View) view.getParent()).invalidate((int)Math.floor(tempBounds.left), (int)Math.floor(tempBounds.top),
                    (int)Math.ceil(tempBounds.right), (int)Math.ceil(tempBounds.bottom));
        }
    }
    public final void refreshBounds() {
        View view = viewRef.get();
        if (view != null) computeBounds(bounds, view);
    }
}
