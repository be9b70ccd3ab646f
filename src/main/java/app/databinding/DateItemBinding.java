/*
 * Shows one ScreeningEntry as a card. setInfo stores the entry and marks bit 0x1, invalidateAll
 * marks 0x2, and executeBindings consumes both under the 0x3 mask. It writes the formatted date
 * into titleView, picks an icon from the status and switches icon and subtitle visibility. Status
 * 5 shows the subtitle and hides the icon; any other status shows the icon and hides the subtitle.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.model.ScreeningEntry;
import androidx.appcompat.content.res.AppCompatResources;

public class DateItemBinding extends ImageLabelBinding  {

    public DateItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots with no id table: the root CardView in 0, the icon in 1, the subtitle in 2
        // and the title in 3, as the casts below read them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }
    private DateItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        ((androidx.cardview.widget.CardView) bindings[0]).setTag(null);
        this.subtitleView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setInfo(ScreeningEntry Info) {
        this.mInfo = Info;
        synchronized(this) {
            // The OR is done under the lock so the bit is not lost against the read-and-clear at
            // the start of executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Uses property id 14, the same id setVariable accepts for this variable.
        notifyPropertyChanged(14);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step; a setInfo after this point sets a
            // fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScreeningEntry Info = this.mInfo;
        Drawable iconDrawable = null;
        int infoStatus;
        boolean infoStatusZero;
        java.lang.String infoDateText;
        int subtitleVisibility;
        int iconVisibility;

        if ((dirtyFlags & 0x3L) != 0) {
                java.lang.String infoDate;
                if (Info != null) {
                    // read info.date
                    infoDate = Info.getDate();
                    // read info.status
                    infoStatus = Info.getStatus();
                } else {
                    infoDate = null;
                    // A null entry is treated as status 0, so it gets the error icon, a GONE
                    // subtitle and a null title.
                    infoStatus = 0;
                }

                // DateTime.parse reads the string in Joda's ISO format and throws on text it
                // cannot parse, which would propagate out of executeBindings.
                AbstractDateTime infoDateTime = infoDate != null ? DateTime.parse(infoDate) : null;
            boolean infoStatusFive = infoStatus == 5;
            infoStatusZero = infoStatus == 0;
        if((dirtyFlags & 0x3L) != 0) {
            if(infoStatusFive) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(infoStatusZero) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
                // The pattern gives abbreviated weekday, abbreviated month, two-digit day and
                // four-digit year, using the default locale for the names.
                infoDateText = infoDateTime != null ? infoDateTime.toString("EEE, MMM dd, yyyy") : null;
                // info.status == 5 ? View.VISIBLE : View.GONE
                subtitleVisibility = ((infoStatusFive) ? (View.VISIBLE) : (View.GONE));
                // info.status == 5 ? View.GONE : View.VISIBLE
                iconVisibility = ((infoStatusFive) ? (View.GONE) : (View.VISIBLE));
        } else {
            // Placeholder values: the view writes below run only under the same 0x3 mask, so these
            // are never applied.
            infoDateText = null;
            infoStatus = 0;
            subtitleVisibility = 0;
            iconVisibility = 0;
            infoStatusZero = false;
        }
        Drawable statusDrawable;
        // Bit 0x40 was set above only when the status is nonzero, so the status drawable is loaded
        // only when the error icon will not be chosen.
        if ((dirtyFlags & 0x40L) != 0) {
            boolean infoStatusThree = infoStatus == 3;
            if((dirtyFlags & 0x40L) != 0) {
                if(infoStatusThree) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // Status 3 gives ic_cancel; every other nonzero status, including 5, gives
            // ic_check_circle, though with status 5 the icon is hidden anyway.
            statusDrawable = AppCompatResources.getDrawable(this.iconView.getContext(), infoStatusThree ? R.drawable.ic_cancel : R.drawable.ic_check_circle);
        } else {
            statusDrawable = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: status 0 gives ic_error_outline and leaves statusDrawable null; status 3
            // gives ic_cancel with the icon VISIBLE and the subtitle GONE.
            iconDrawable = infoStatusZero ? AppCompatResources.getDrawable(this.iconView.getContext(), R.drawable.ic_error_outline) : statusDrawable;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, infoDateText);
            this.iconView.setVisibility(iconVisibility);
            this.iconView.setImageDrawable(iconDrawable);
            this.subtitleView.setVisibility(subtitleVisibility);
        }
    }

    public  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts only id 14; the cast throws ClassCastException if an object that is not a
        // ScreeningEntry is passed with that id.
        if (14 == variableId) {
            setInfo((ScreeningEntry) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
