package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.dao.PresetSchedule;

/**
 * Base for a preset schedule card. Here card is the PresetSchedule variable, not a view; the
 * CardView is cardView.
 */
public abstract class CardButtonBinding extends ViewDataBinding {
    public PresetSchedule card;

    public CardButtonBinding(Object component, View root, int _localFieldCount,
                                CardView cardView,
                                AppCompatImageButton button,
                                TextView label) {
        super(component, root, _localFieldCount);
        this.cardView = cardView;
        this.button = button;
        this.label = label;
    }

    public abstract void setCard(PresetSchedule presetSchedule);

    public final CardView cardView;
    public final AppCompatImageButton button;
    public final TextView label;
}
