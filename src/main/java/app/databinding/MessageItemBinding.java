/*
 * Shows one message row. setMessageDomain stores the model and marks bit 0. executeBindings then
 * writes either the message body or a removal notice into the first text view, and the formatted
 * date into the second. A deleted message never has its body read, because the body is fetched
 * only when the not-deleted bit was set on this pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

import java.util.Locale;

import org.joda.time.base.AbstractDateTime;

public class MessageItemBinding extends MessageDomainBinding {
    public static final SparseIntArray SPARSE_ID_MAP;
    // Bit 0: messageDomain changed, bit 1: full rebind requested; bits 2 and 3 record the deleted branch.
    public long dirtyFlags;
    // The base's title and subtitle views under the names used below.
    private final TextView bodyText, dateText;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        SPARSE_ID_MAP = sparseIntArray;
        sparseIntArray.put(R.id.background, 3);
    }

    public MessageItemBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, SPARSE_ID_MAP));
    }

    // The layout's views are mapped once and handed to the base binding.
    private MessageItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot 3 is the background image from the id map, slots 1 and 2 the two texts and slot 0
        // the root. The 0 tracks no observable fields.
        super(dataBindingComponent, view, 0, (AppCompatImageView) bindings[3], (TextView) bindings[1], (TextView) bindings[2]);
        this.bodyText = titleView;
        this.dateText = subtitleView;
        // invalidateAll below replaces this with only the full-rebind bit.
        this.dirtyFlags = -1L;
        this.bodyText.setTag(null);
        this.dateText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a model set during binding keeps
            // its bit for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MessageDomainModel messageDomainModel = this.messageDomain;
        boolean deleted = false;
        long modelChanged = flags & 3L;
        String body = null;
        String dateLabel;
        if (modelChanged != 0L) {
            AbstractDateTime date;
            if (messageDomainModel != null) {
                // A null model leaves the date null and deleted false. It therefore takes the
                // not-deleted branch and ends with null body and date texts.
                date = messageDomainModel.getDate();
                deleted = messageDomainModel.isDeleted();
            } else {
                date = null;
            }
            if (modelChanged != 0L) {
                // Bit 8 marks deleted and bit 4 not deleted; only bit 4 is read below, to decide
                // whether the body is fetched.
                flags = deleted ? flags | 8 : flags | 4;
            }
            if (date != null) {
                // US month/day/year, then a 12-hour unpadded hour, two-digit minutes and the AM/PM
                // marker joined directly to the minutes.
                dateLabel = date.toString("MM/dd/yyyy, h:mmaa", Locale.US);
            } else {
                dateLabel = null;
            }
        } else {
            dateLabel = null;
        }
        String messageBody = (flags & 4) != 0 && messageDomainModel != null ? messageDomainModel.getBody() : null;
        long bindFlags = flags & 3L;
        if (bindFlags != 0L) {
            // A deleted message always shows the fixed notice, whatever body it still holds.
            body = deleted ? "Message removed" : messageBody;
        }
        if (bindFlags != 0L) {
            TextViewBindingAdapter.setText(this.bodyText, body);
            TextViewBindingAdapter.setText(this.dateText, dateLabel);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is tracked.
        return false;
    }

    @Override // app.databinding.MessageDomainBinding
    public void setMessageDomain(MessageDomainModel messageDomainModel) {
        this.messageDomain = messageDomainModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 26 is the only variable id accepted; any other id stores nothing and returns false.
        if (26 == variableId) setMessageDomain((MessageDomainModel) variable);
        else return false;
        return true;
    }
}
