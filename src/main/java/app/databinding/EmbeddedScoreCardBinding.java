/*
 * Concrete binding for the embedded score card: it fills the title, subtitle and status text from
 * an EmbeddedScore, and shows or hides the subtitle and status according to the selected flag.
 * setItem and setSelected store their value, set a dirty bit under the object lock and request a
 * rebind. executeBindings later takes and clears those bits and touches only the views they
 * affect. No observable fields are registered, so changes inside an EmbeddedScore show only after
 * setItem is called again or invalidateAll runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import text.util.ScoreFormatter;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.model.EmbeddedScore;

public class EmbeddedScoreCardBinding extends ScoreCardBinding2 {

    /**
     * Only the home_logo view is looked up by id, into slot 4 of the five mapBindings slots, which
     * the constructor passes as the icon.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    // Bit 0 marks a new item, bit 1 a new selection state, bit 2 a full rebind
    public long dirtyFlags = -1L;

    static {
        viewIdToIndex.put(R.id.home_logo, 4);
    }

    public EmbeddedScoreCardBinding(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 5, null, viewIdToIndex));
    }

    private EmbeddedScoreCardBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        super(_bindingComponent, _root, 0,
                (MaterialCardView) bindings[0],
                (TextView) bindings[1],
                (ImageView) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[3]);
        // Tags are cleared on the bound views and the root is tagged with this binding.
        // invalidateAll then replaces the initial -1 flags with the full-rebind bit, so the first
        // executeBindings runs every branch.
        this.card.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.status.setTag(null);
        _root.setTag(R.id.dataBinding, this);

        this.invalidateAll();
    }

    @Override
    public void setItem(EmbeddedScore _item) {
        this.mItem = _item;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setSelected(boolean _selected) {
        this.mSelected = _selected;
        synchronized(this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlagsLocal = 0;
        EmbeddedScore itemLocal = null;
        boolean selectedLocal = false;
        int subtitleVisibility = 0;
        int statusVisibility = 0;
        String subtitleText = null;
        String statusText = null;
        boolean statusIsTeamRecord = false;
        String itemOpponent = null;
        String itemScoreThem = null;
        String itemStatus = null;
        String itemIsTeamRecord = null;

        // The snapshot and reset use the same lock as the setters, so a setter racing with this
        // method leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }

        itemLocal = this.mItem;
        selectedLocal = this.mSelected;

        // Text is recomputed on a new item (bit 0) or a full rebind (bit 2). A null item gives
        // null values, so ScoreFormatter receives null and the status text stays null.
        if ((dirtyFlagsLocal & 0x5) != 0) {
            if (itemLocal != null) {
                itemOpponent = itemLocal.getOpponent();
                itemScoreThem = itemLocal.getScoreThem();
                itemStatus = itemLocal.getWinLoseTie();
            }
            subtitleText = ScoreFormatter.format(itemScoreThem);
            statusText = (itemStatus != null) ? itemStatus.toUpperCase() : null;
        }

        // The bits 0x8, 0x10, 0x20, 0x80 and 0x100 only record which branch was taken. Of the
        // added bits, only 0x40 (selected) is read again, to decide whether the team-record flag
        // is looked up.
        if ((dirtyFlagsLocal & 0x7) != 0) {
            if ((dirtyFlagsLocal & 0x6) != 0) {
                dirtyFlagsLocal |= selectedLocal ? 0x10 : 0x8;
            }
            if ((dirtyFlagsLocal & 0x7) != 0) {
                dirtyFlagsLocal |= selectedLocal ? 0x40 : 0x20;
            }
            // The subtitle becomes INVISIBLE (4) when unselected and VISIBLE (0) when selected. It
            // is applied only on a selection change or a full rebind.
            subtitleVisibility = ((dirtyFlagsLocal & 0x6) != 0 && !selectedLocal) ? 4 : 0;
        }

        if ((dirtyFlagsLocal & 0x40) != 0) {
            if (itemLocal != null) {
                itemIsTeamRecord = itemLocal.isTeamRecord();
            }
            statusIsTeamRecord = (itemIsTeamRecord != null) ? itemIsTeamRecord.equals("1") : false;
        }

        // The status shows only when the card is selected and isTeamRecord is the string "1".
        // Selected with "1" gives 0 (VISIBLE); unselected, null or any other value gives 4
        // (INVISIBLE).
        if ((dirtyFlagsLocal & 0x7) != 0) {
            statusIsTeamRecord = selectedLocal ? statusIsTeamRecord : false;
            if ((dirtyFlagsLocal & 0x7) != 0) {
                dirtyFlagsLocal |= statusIsTeamRecord ? 0x100 : 0x80;
            }
            statusVisibility = statusIsTeamRecord ? 0 : 4;
        }

        if ((dirtyFlagsLocal & 0x5) != 0) {
            TextViewBindingAdapter.setText(this.title, itemOpponent);
            TextViewBindingAdapter.setText(this.subtitle, subtitleText);
            TextViewBindingAdapter.setText(this.status, statusText);
        }

        if ((dirtyFlagsLocal & 0x6) != 0) {
            this.subtitle.setVisibility(subtitleVisibility);
        }

        if ((dirtyFlagsLocal & 0x7) != 0) {
            this.status.setVisibility(statusVisibility);
        }
    }


    /**
     * Returns false because no observable fields are registered (local field count 0).
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4;
        }
        super.requestRebind();
    }

    /**
     * Variable ids 26 and 30 route to setItem and setSelected. Any other id reports false, meaning
     * it was not handled.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (26 == variableId) {
            setItem((EmbeddedScore) variable);
        }
        else if (30 == variableId) {
            setSelected((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
