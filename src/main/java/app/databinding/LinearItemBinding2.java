/*
 * Abstract binding for a row made of a root LinearLayout with an icon and a label; inflate builds
 * a concrete binding from the load-more item layout through inflateInternal.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LinearItemBinding2 extends ViewDataBinding {

    /**
     * Always 0, set once in the static block.
     */
    public static final int DEFAULT_VALUE;

    public final ImageView iconImage;

    public final TextView labelText;

    public final LinearLayout rootLayout;

    static {
        DEFAULT_VALUE = 0;
    }

    public LinearItemBinding2(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, ImageView iconImage, TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the caller attaches the
     * row itself.
     */
    public static LinearItemBinding2 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newpv_item_load_more, root, attachToRoot, null);
    }
}
