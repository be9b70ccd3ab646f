/*
 * Keeps typed references to four cards and a nested header binding of the
 * newatt_report_with_event_fragment layout, and inflates that layout through the data binding
 * library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class StatsCardsBindingBase extends ViewDataBinding {
    @SuppressWarnings("unused")
    public static final int VERSION = 0;

    @NonNull
    public final CardView fourthCard;
    @NonNull
    public final CardView secondCard;
    @NonNull
    public final CardView firstCard;
    @NonNull
    public final CardView thirdCard;

    /**
     * The binding passed as header. The header's own views are reached through it, not through
     * fields of this class.
     */
    @NonNull
    public final LabeledRowsBinding headerBinding;

    /**
     * The parameters arrive as first to fourth card, but the fields are assigned in a different
     * order. Only the parameter names decide which card each field holds.
     */
    public StatsCardsBindingBase(Object component, @NonNull View statsCards, int localFieldCount, @NonNull CardView firstCard, @NonNull CardView secondCard, @NonNull CardView thirdCard, @NonNull CardView fourthCard, @NonNull LabeledRowsBinding header, @NonNull TextView attendance, @NonNull TextView score, @NonNull TextView announcement) {
        super(component, statsCards, localFieldCount);
        this.fourthCard = fourthCard;
        this.secondCard = secondCard;
        this.firstCard = firstCard;
        this.thirdCard = thirdCard;
        this.headerBinding = header;
    }

    public static StatsCardsBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newatt_report_with_event_fragment, root, attachToRoot, null);
    }

}
