/*
 * Declares the view fields and the three bound values shared by ScoreCardBinding: label text,
 * selected flag and EmbeddedScore. The getters return the stored fields directly. The abstract
 * setters leave storing, dirty marking and rebinding to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.newpv.model.EmbeddedScore;

/**
 * Base class for {@link ScoreCardBinding}
 */
public abstract class ScoreCardBindingBase extends ViewDataBinding {
    @SuppressWarnings("unused")
    public static final int VERSION = 0;

    /**
     * Written by the subclass setters and read by its binding pass. A null label or score is
     * allowed and produces null texts there.
     */
    @Nullable
    public String mLabelText;
    /**
     * false until setSelected() is called, so a new card starts with the score and status views
     * hidden.
     */
    public boolean mSelected;
    @Nullable
    public EmbeddedScore mScore;
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView dateView;
    @NonNull
    public final ImageView logoView;
    @NonNull
    public final TextView scoreView;
    @NonNull
    public final TextView statusView;

    /**
     * Keeps each view in a final field. Four of them are TextViews, so the argument order decides
     * which view each field holds.
     */
    public ScoreCardBindingBase(Object component, @NonNull View informationsViewRoot, int localFieldCount, @NonNull MaterialCardView cardView, @NonNull TextView titleView, @NonNull TextView dateView, @NonNull ImageView logoView, @NonNull TextView scoreView, @NonNull TextView statusView) {
        super(component, informationsViewRoot, localFieldCount);
        this.cardView = cardView;
        this.titleView = titleView;
        this.dateView = dateView;
        this.logoView = logoView;
        this.scoreView = scoreView;
        this.statusView = statusView;
    }

    public abstract void setLabelText(@Nullable String LabelText);

    @Nullable
    public String getLabelText() {
        return mLabelText;
    }

    @Nullable
    public EmbeddedScore getScore() {
        return mScore;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public abstract void setScore(@Nullable EmbeddedScore Score);

    public abstract void setSelected(boolean Selected);

}
