/*
 * Holds a CardView, an image and a title for one selectable preset item, with the PresetItem and a
 * Boolean selection flag as bound values. inflate builds it from myteams_select_team_item, and
 * both setters are abstract, so a subclass decides how the values reach the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.dao.PresetItem;

public abstract class SelectableCardBinding extends ViewDataBinding {

    public final androidx.cardview.widget.CardView card;
    public final android.widget.ImageView imageView;
    public final android.widget.TextView titleText;
    /**
     * Public with no getter here; being a Boolean, it may be null besides true and false.
     */
    public Boolean mSelected;
    public PresetItem mItem;
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }

    public SelectableCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView card, android.widget.ImageView imageView, android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.imageView = imageView;
        this.titleText = titleText;
    }

    public static SelectableCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.myteams_select_team_item, root, attachToRoot, null);
    }

    public abstract void setSelected(Boolean Selected);

    public abstract void setItem(PresetItem Item);

}
