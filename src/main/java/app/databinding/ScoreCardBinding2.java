/*
 * Base for the score card binding: it holds the card, title, icon, subtitle and status views and
 * two bindable values, an EmbeddedScore item and a selected flag. EmbeddedScoreCardBinding
 * implements both setters and reads mItem and mSelected in its executeBindings. That method fills
 * the title, subtitle and status and never touches the icon.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.newpv.model.EmbeddedScore;

public abstract class ScoreCardBinding2 extends ViewDataBinding {
    public EmbeddedScore mItem;
    /**
     * Primitive, so it is false until setSelected stores a value.
     */
    public boolean mSelected;

    public ScoreCardBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , MaterialCardView card, TextView title,
                                ImageView icon,
                                TextView subtitle,
                                TextView status)
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.status = status;
    }

    public EmbeddedScore getItem() {
        return mItem;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public abstract void setItem(EmbeddedScore item);
    public abstract void setSelected(boolean selected);

    public final MaterialCardView card;
    public final TextView title;
    public final ImageView icon;
    public final TextView subtitle;
    public final TextView status;
}
