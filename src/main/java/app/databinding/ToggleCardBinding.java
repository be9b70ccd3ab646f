/*
 * Binding for the myteams_select_team_dialog_fragment layout: a CardView holding a header button,
 * a toggle icon and a RecyclerView, plus a Boolean expanded variable. A concrete subclass supplies
 * the views and implements setExpanded. getExpanded reads the public mExpanded field directly and
 * returns null until it is assigned. inflate() names the R class in full because this file imports
 * none.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public abstract class ToggleCardBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    public Boolean mExpanded;

    public final CardView cardViews;
    public final MaterialButton groupHeader;
    public final RecyclerView list;
    public final ImageView toggleIcon;

    public ToggleCardBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardViews,
            ImageView toggleIcon, MaterialButton groupHeader, RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardViews = cardViews;
        this.toggleIcon = toggleIcon;
        this.groupHeader = groupHeader;
        this.list = list;
    }

    public static ToggleCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the new view is added to root; otherwise the caller attaches
        // getRoot().
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.myteams_select_team_dialog_fragment, root, attachToRoot, null);
    }

    public Boolean getExpanded() {
        return mExpanded;
    }

    public abstract void setExpanded(Boolean expanded);

}
