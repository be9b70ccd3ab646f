/*
 * Keeps typed references to a title and a subtitle text view, plus two nullable strings. The
 * abstract setTitle() and setSubtitle() leave storing the text and updating the views to a
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBindingBase extends ViewDataBinding {
    @SuppressWarnings("unused")
    public static final int VERSION = 0;

    @Nullable
    public String mFirstText;
    @Nullable
    public String mSecondText;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;

    /**
     * Both views are TextViews, so the argument order alone decides which one becomes titleView.
     */
    public TitleBindingBase(Object component, @NonNull View titleLayout, int localFieldCount, @NonNull TextView titleView, @NonNull TextView subtitleView) {
        super(component, titleLayout, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
    public abstract void setTitle(@Nullable String TitleText);

    public abstract void setSubtitle(@Nullable String SubtitleText);

}
