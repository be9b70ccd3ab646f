package com.telmerix.activityscheduler.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.telmerix.activityscheduler.R;

import app.base.AttrIds;

/**
 * A layout with 'Checkable' capability
 * This layout gives a selectable view effect similar to list cell
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
    /**
     * the color used for the selection effect
     */
    public int checkedColor = R.color.fragment_navigationdrawer_item;
    /**
     * the field to keep track of current state of the view
     */
    public boolean checked = false;

    /**
     * Constructor used by XML based inflation
     *
     * @param context reqd for API calls
     * @param attrs   Attribute set sent by xml inflation
     */
    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the attributes listed in AttrIds.themeAttrs. Only index 0 is handled. When it is
        // absent, checkedColor keeps its default resource id.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.themeAttrs);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    checkedColor = a.getResourceId(attr, R.color.fragment_navigationdrawer_item);
                    break;
            }
        }

        // The TypedArray must be recycled once it has been read so the framework can reuse it.
        a.recycle();
    }

    /**
     * Sets background color based on current state
     *
     * @param checked whether the view is checked or not
     */
    @SuppressWarnings("deprecation")
    public final void updateBackground(boolean checked) {
        if (checked) {
            // checkedColor holds a color resource id, so it is resolved through resources here
            // rather than used as a raw color value.
            setBackgroundColor(this.getResources().getColor(this.checkedColor));

        } else {
            setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        }
    }

    /* (non-Javadoc)
     * @see android.widget.Checkable#isChecked()
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    /* (non-Javadoc)
     * @see android.widget.Checkable#setChecked(boolean)
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateBackground(this.checked);
    }

    /* (non-Javadoc)
     * @see android.widget.Checkable#toggle()
     */
    @Override
    public void toggle() {
        // This flips the field directly instead of going through setChecked, so the background has
        // to be refreshed here as well.
        checked = !checked;
        updateBackground(checked);
    }

}
