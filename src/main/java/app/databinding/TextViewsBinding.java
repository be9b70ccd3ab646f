/*
 * Abstract binding for the health screening print form, with a ScheduleViewModel. It exposes
 * caption, date, footer, status, subtitle, title and value TextViews and a divider View. The
 * static inflate inflates the print form layout. getViewModel returns mViewModel, which is set
 * only through a concrete subclass's setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.screening.ScheduleViewModel;

public abstract class TextViewsBinding extends ViewDataBinding {
    public static final int NONE;
    public final TextView captionText;
    public final TextView dateText;
    public final View divider;
    public final TextView footerText;
    public final TextView statusText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView valueText;
    public ScheduleViewModel mViewModel;

    static {
        NONE = 0;
    }

    /**
     * The twelve arguments must come in exactly this order. footerText receives the argument named
     * valueText and valueText receives valueText2, so field names and parameter names do not line
     * up.
     */
    public TextViewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView captionText, TextView dateText, TextView headerText, TextView subtitleText,
        TextView textView, TextView statusText, TextView subtitleText2, TextView titleText,
        View divider, TextView textView2, TextView valueText, TextView valueText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.captionText = captionText;
        this.dateText = dateText;
        this.divider = divider;
        this.footerText = valueText;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.valueText = valueText2;
    }

    public static TextViewsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.health_screening_print_form_fragment, root, attachToRoot, null);
    }

    public ScheduleViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(ScheduleViewModel viewModel);
}
