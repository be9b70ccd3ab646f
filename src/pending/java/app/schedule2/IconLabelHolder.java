package app.schedule2;

import android.widget.ImageView;
import android.widget.TextView;

import app.score.ScoreLoadTask;

/**
 * Holds the edit dialog, an icon and a label for a ScoreLoadTask callback.
 */
public class IconLabelHolder implements ScoreLoadTask.Callback {
    public final ImageView icon;
    public final ScoreEditDialogFragment owner;
    public final TextView label;

    public IconLabelHolder(ScoreEditDialogFragment fragment, ImageView imageView, TextView field) {
        this.owner = fragment;
        this.icon = imageView;
        this.label = field;
    }

}
