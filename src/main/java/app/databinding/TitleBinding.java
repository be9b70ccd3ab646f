/*
 * Binding holder for a single TextView label, with a String title value in mTitle; subclasses
 * implement setTitle.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding extends ViewDataBinding {
    public String mTitle;

    public TitleBinding(Object component, View _root, int _localFieldCount, TextView label) {
        super(component, _root, _localFieldCount);
        this.label = label;
    }

    public abstract void setTitle(String titleText);

    public final TextView label;
}
