/*
 * Binding holder for the category item layout: a check box and a label, plus two bindable values,
 * the checked state and a Category kept in mScore. Concrete subclasses implement the two setters.
 * The getters return mChecked and mScore as they stand, which is null until something assigns
 * them.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.dao.Category;

public abstract class CheckableItemBinding extends ViewDataBinding {
    public Boolean mChecked;
    public Category mScore;


    public CheckableItemBinding(Object component, View root, int _localFieldCount, CheckBox checkBox, TextView label) {
        super(component, root, _localFieldCount);
        this.checkBox = checkBox;
        this.label = label;
    }


    public abstract void setChecked(Boolean checked);
    public abstract void setScore(Category score);

    public final CheckBox checkBox;
    public final TextView label;

    public static CheckableItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newpv_category_item, root, attachToRoot, null);
    }

    public Boolean getChecked() {
        return mChecked;
    }

    public Category getScore() {
        return mScore;
    }
}
