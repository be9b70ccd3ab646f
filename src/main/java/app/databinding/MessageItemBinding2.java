/*
 * Binds a MessageDomainModel to a list row that shows the message date and either its body or a
 * removal notice. setViewModel sets bit 0x1 and invalidateAll sets bit 0x2. When either bit is
 * set, executeBindings reads the model, records deleted as bit 0x8 and kept as bit 0x4, and reads
 * the body only on the kept branch. No LiveData is observed, so changes inside the model appear
 * only after the next setViewModel or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

import org.joda.time.base.AbstractDateTime;

import java.util.Locale;

public class MessageItemBinding2 extends MessageBinding  {

    public static final SparseIntArray viewIdIndices = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        // The background image has an id but no expression, so mapBindings places it in slot 3 by
        // id.
        viewIdIndices.put(R.id.background, 3);
    }

    public MessageItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIdIndices));
    }

    private MessageItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.bodyText.setTag(null);
        this.titleText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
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
        boolean viewModelDeletedBoolean = false;
        String viewModelBodyText = null;
        String viewModelDateJJoinSpacesMMDDYYYYhMMaaUsResult = null;

        if ((_flagLocal & 3L) != 0) {
            AbstractDateTime viewModelDate = null;
            if (viewModel != null) {
                // read MessageDomainModel.date
                viewModelDate = viewModel.getDate();
                // read MessageDomainModel.deleted
                viewModelDeletedBoolean = viewModel.isDeleted();
            }
            if ((_flagLocal & 3L) != 0) {
                if(viewModelDeletedBoolean) {
                    _flagLocal |= 8L;
                } else {
                    _flagLocal |= 4L;
                }
            }
            if (viewModelDate != null) {
                // Formats as zero-padded month/day/year, a comma, then 12-hour time with the AM/PM
                // marker directly after the minutes, in US English; a null date gives no text.
                viewModelDateJJoinSpacesMMDDYYYYhMMaaUsResult = viewModelDate.toString("MM/dd/yyyy, h:mmaa", Locale.US);
            }
        }
        // read MessageDomainModel.body
        String viewModelBody = ((_flagLocal & 4L) != 0 && viewModel != null) ? viewModel.getBody() : null;
        // Example: a deleted message shows "Message removed" whatever its body, and a kept message
        // shows its body, which may be null.
        if ((_flagLocal & 3L) != 0) {
            // read MessageDomainModel.deleted ? "Message removed" : MessageDomainModel.body
            viewModelBodyText = viewModelDeletedBoolean ? "Message removed" : viewModelBody;
        }
        if ((_flagLocal & 3L) != 0) {
            // bodyText receives the body or the notice, and titleText the formatted date.
            TextViewBindingAdapter.setText(this.bodyText, viewModelBodyText);
            TextViewBindingAdapter.setText(this.titleText, viewModelDateJJoinSpacesMMDDYYYYhMMaaUsResult);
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
        if (26 == variableId) setViewModel((MessageDomainModel) variable);
        else return false;
        return true;
    }
}
