/*
 * Abstract binding base for a score row. It keeps the six views that a subclass constructor passes
 * in, and three bound values: a score, a label and a highlighted flag. Subclasses implement the
 * three setters, and the getters only return what the m fields currently hold.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.newpv.model.EmbeddedScore;

/**
 * Binding base for an embedded score item.
 */
public abstract class EmbeddedScoreBinding extends ViewDataBinding {

    public static final int NONE = 0;

    public final ImageView avatarImage;
    public final TextView dateText;
    public final ImageView iconImage;
    public final TextView nameText;
    public final TextView scoreText;
    public final TextView statusText;

    /**
     * The views are assigned by name, so a subclass call must follow this constructor's parameter
     * order, not the order the fields are declared in.
     */
    public EmbeddedScoreBinding(Object bindingComponent, View root, int localFieldCount,
        TextView nameText, ImageView avatarImage, TextView scoreText, ImageView iconImage,
        TextView dateText, TextView statusText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.avatarImage = avatarImage;
        this.scoreText = scoreText;
        this.iconImage = iconImage;
        this.dateText = dateText;
        this.statusText = statusText;
    }

    public boolean mHighlighted;
    public String mLabel;
    public EmbeddedScore mScore;

    public abstract void setScore(EmbeddedScore score);

    public abstract void setLabel(String label);

    public abstract void setHighlighted(boolean highlighted);

    public boolean getHighlighted() {
        return mHighlighted;
    }

    public String getLabel() {
        return mLabel;
    }

    public EmbeddedScore getScore() {
        return mScore;
    }
}
