/*
 * Abstract binding for a layout holding a single AppCompatImageView, exposed as iconImage. The
 * static inflate inflates the school-logo item layout through ViewDataBinding.inflateInternal and
 * returns the binding the data binding library creates for it.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class ImageBinding extends ViewDataBinding {
    public static final int NONE;
    public final AppCompatImageView iconImage;

    static {
        NONE = 0;
    }

    public ImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
    }

    /**
     * No binding component is passed. With attachToRoot true, the inflated view is added to root.
     */
    public static ImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.myteams_schedule_school_logo_item, root, attachToRoot, null);
    }
}
