package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ScreeningEntry;

/**
 * Base for a row that shows a ScreeningEntry as a header, an icon and a subheader.
 */
public abstract class ImageLabelBinding extends ViewDataBinding {


    public ImageLabelBinding(Object bindingComponent, View root,
            int localFieldCount, TextView header, ImageView icon,
            TextView subHeader) {
        super(bindingComponent, root, localFieldCount);
        this.headerText = header;
        this.icon = icon;
        this.subHeaderText = subHeader;
    }

    public final TextView headerText;
    public final ImageView icon;
    public final TextView subHeaderText;
    public ScreeningEntry info;

    public static final int layoutId = 0;

    /**
     * Subclasses store the entry and apply it on the next binding pass.
     */
    public abstract void setInfo(ScreeningEntry info);
}
