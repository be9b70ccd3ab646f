/*
 * Linear progress indicator that reads its indeterminate animation type and direction from the
 * linearProgressIndicatorStyle theme attribute and the default style. The constructor reads the
 * attributes, recycles the TypedArray, validates through a(), and only then sets isReversed.
 */
package app.ui.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.telmerix.activityscheduler.R;

import app.ui.progress.c_2;

public final class ContiguousLinearIndicator extends c_2 {
    public int indeterminateAnimationType;
    public int indicatorDirection;
    public boolean isReversed;

    public ContiguousLinearIndicator(Context context, AttributeSet attrs) {
        super(context, attrs,
                R.attr.linearProgressIndicatorStyle,
                R.style.Widget_MaterialComponents_LinearProgressIndicator);
        int progressIndicatorStyleResId = LinearProgressIndicator.r;
        int[] progressIndicatorStyleAttrs = e5.a_2.s;
        int[] emptyStyleAttrs = new int[0];

        u5.o_2.a(context, attrs, 
                R.attr.linearProgressIndicatorStyle, 
                R.style.Widget_MaterialComponents_LinearProgressIndicator);
        u5.o_2.b(context, attrs, progressIndicatorStyleAttrs, 
                R.attr.linearProgressIndicatorStyle, 
                R.style.Widget_MaterialComponents_LinearProgressIndicator, 
                emptyStyleAttrs);

        TypedArray a = context.obtainStyledAttributes(attrs, progressIndicatorStyleAttrs, 
                R.attr.linearProgressIndicatorStyle, 
                R.style.Widget_MaterialComponents_LinearProgressIndicator);

        // Index 0 is the animation type, defaulting to 1 when unset; index 1 is the direction,
        // defaulting to 0, so isReversed stays false unless the attribute is 1.
        this.indeterminateAnimationType = a.getInt(0, 1);
        this.indicatorDirection = a.getInt(1, 0);
        a.recycle();

        // Runs after both fields are read, so the check sees the XML value rather than the field's
        // initial value of 0.
        a();
        isReversed = this.indicatorDirection == 1;
    }

    @Override
    public void a() {
        // Only animation type 0 is constrained. For example, type 0 with c of length 2 throws,
        // while any other type skips both checks.
        if (indeterminateAnimationType == 0) {
            if (b > 0) {
                throw new IllegalArgumentException("Rounded corners are not supported in contiguous indeterminate animation.");
            }
            if (c.length < 3) {
                throw new IllegalArgumentException("Contiguous indeterminate animation must be used with 3 or more indicator colors.");
            }
        }
    }
}
