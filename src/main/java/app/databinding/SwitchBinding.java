/*
 * Abstract binding for a screening question row: an enable SwitchCompat and four TextViews (title,
 * subtitle, detail and status), plus a ScreeningQuestion view model field. The constructor stores
 * each view after the base constructor runs. setViewModel is abstract and there is no getter, so
 * mViewModel is read directly.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import app.model.ScreeningQuestion;

public abstract class SwitchBinding extends ViewDataBinding {
    public static final int NONE;
    public final SwitchCompat enableSwitch;
    public final TextView detailText;
    public final TextView statusText;
    public final TextView subtitleText;
    public final TextView titleText;
    public ScreeningQuestion mViewModel;

    static {
        NONE = 0;
    }

    public SwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SwitchCompat enableSwitch, TextView titleText, TextView subtitleText, TextView detailText,
        TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.enableSwitch = enableSwitch;
        this.detailText = detailText;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public abstract void setViewModel(ScreeningQuestion viewModel);
}
