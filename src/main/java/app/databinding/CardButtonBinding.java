/*
 * Holds the views of the preset schedule item layout (a card, an image button and a text label)
 * and the PresetSchedule that a concrete subclass binds through setCard. The static inflate
 * expands that layout through the data-binding base class, passing no binding component, and
 * returns the resulting binding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.dao.PresetSchedule;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class CardButtonBinding extends ViewDataBinding {
    /**
     * Last PresetSchedule bound to the card; this class never reads it itself.
     */
    public PresetSchedule mCard;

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

    public static CardButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newpv_preset_schedule_item, root, attachToRoot, null);
    }
}
