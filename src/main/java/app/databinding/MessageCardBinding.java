/*
 * Fills a message card from a MessageDomainModel: the activity name, a US-English formatted date,
 * the body, the sender name and a view that shows only for deleted messages. setViewModel sets bit
 * 0x1 and invalidateAll sets bit 0x2. When either bit is set, executeBindings reads every model
 * field once and writes all the views together. No LiveData is observed, so later changes inside
 * the model appear only after setViewModel or invalidateAll is called again.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

import org.joda.time.base.AbstractDateTime;

import java.util.Locale;

public class MessageCardBinding extends MessageDetailBinding  {

    public long mDirtyFlags = -1L;
    // The base's body, date and footer views under the names used below.
    private final TextView authorText, dateSubjectText, timeText;

    public MessageCardBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the card root at index 0 and five tagged text views at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private MessageCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
        );
        // The aliases refer to the same view objects as the base fields, so a write through either
        // name reaches the same view.
        this.authorText = bodyText;
        this.dateSubjectText = dateText;
        this.timeText = footerText;
        this.authorText.setTag(null);
        this.dateSubjectText.setTag(null);
        ((MaterialCardView) bindings[0]).setTag(null);
        this.senderText.setTag(null);
        this.subjectText.setTag(null);
        this.timeText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        long _flagLocal;
        synchronized (this) {
            _flagLocal = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MessageDomainModel viewModel = mViewModel;
        int viewModelDeletedViewVisibleViewGone = 0;
        String viewModelDateJJoinSpacesEMMMDYyyyHMMaaUsResult = null;
        String viewModelBody = null;
        String viewModelSenderName = null;
        int viewModelSenderNameEmptyViewNullViewVisible = 0;
        int viewModelActivityNameEmptyViewNullViewVisible = 0;
        String viewModelActivityName = null;

        // Bits 1 and 2 (mask 3) are the only inputs; the bits from 4 to 128 record which branch
        // each empty or deleted test took.
        if ((_flagLocal & 3L) != 0) {
            AbstractDateTime viewModelDate = null;
            boolean viewModelDeletedBoolean = false;
            // A null model leaves every text null, the deleted view GONE and the other views at
            // visibility 0, which is View.VISIBLE.
            if (viewModel != null) {
                // read MessageDomainModel.body
                viewModelBody = viewModel.getBody();
                // read MessageDomainModel.date
                viewModelDate = viewModel.getDate();
                // read MessageDomainModel.senderName
                viewModelSenderName = viewModel.getSenderName();
                // read MessageDomainModel.deleted
                viewModelDeletedBoolean = viewModel.isDeleted();
                // read MessageDomainModel.activityName
                viewModelActivityName = viewModel.getActivityName();
            }
            if ((_flagLocal & 3L) != 0) {
                if(viewModelDeletedBoolean) {
                    _flagLocal |= 128L;
                } else {
                    _flagLocal |= 64L;
                }
            }
            if (viewModelDate != null) {
                // Formats as abbreviated weekday, abbreviated month, day and year, then 12-hour
                // time with an AM/PM marker, in US English regardless of the device locale; a null
                // date leaves the text null.
                viewModelDateJJoinSpacesEMMMDYyyyHMMaaUsResult = viewModelDate.toString("E, MMM d, yyyy h:mm aa", Locale.US);
            }
            // read MessageDomainModel.senderName.empty
            boolean viewModelSenderNameEmpty = (viewModelSenderName != null) ? viewModelSenderName.isEmpty() : false;
            if ((_flagLocal & 3L) != 0) {
                if(viewModelSenderNameEmpty) {
                    _flagLocal |= 8L;
                } else {
                    _flagLocal |= 4L;
                }
            }
            // read MessageDomainModel.deleted ? View.VISIBLE : View.GONE
            viewModelDeletedViewVisibleViewGone = ((viewModelDeletedBoolean)?View.VISIBLE:View.GONE);
            // read MessageDomainModel.activityName.empty
            boolean viewModelActivityNameEmpty = (viewModelActivityName != null) ? viewModelActivityName.isEmpty() : false;
            if ((_flagLocal & 3L) != 0) {
                if(viewModelActivityNameEmpty) {
                    _flagLocal |= 32L;
                } else {
                    _flagLocal |= 16L;
                }
            }
            // read (MessageDomainModel.senderName.empty) ? View.GONE : View.VISIBLE
            viewModelSenderNameEmptyViewNullViewVisible = ((viewModelSenderNameEmpty)?View.GONE:View.VISIBLE);
            // read (MessageDomainModel.activityName.empty) ? View.GONE : View.VISIBLE
            if (viewModelActivityNameEmpty) {
                // The variable starts at 0, which is View.VISIBLE, so only an empty activity name
                // needs an assignment.
                viewModelActivityNameEmptyViewNullViewVisible = View.GONE;
            }
        }
        if ((_flagLocal & 3L) != 0) {
            // authorText shows the activity name, dateSubjectText the date, senderText the body
            // and timeText the sender name, while subjectText only has its visibility toggled.
            TextViewBindingAdapter.setText(this.authorText, viewModelActivityName);
            this.authorText.setVisibility(viewModelActivityNameEmptyViewNullViewVisible);
            TextViewBindingAdapter.setText(this.dateSubjectText, viewModelDateJJoinSpacesEMMMDYyyyHMMaaUsResult);
            TextViewBindingAdapter.setText(this.senderText, viewModelBody);
            this.subjectText.setVisibility(viewModelDeletedViewVisibleViewGone);
            TextViewBindingAdapter.setText(this.timeText, viewModelSenderName);
            this.timeText.setVisibility(viewModelSenderNameEmptyViewNullViewVisible);
        }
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(MessageDomainModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 26 reaches setViewModel; any other id returns false.
        if (26 == variableId) setViewModel((MessageDomainModel) variable);
        else return false;
        return true;
    }
}
