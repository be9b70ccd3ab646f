/*
 * Renders one score card: a label, the opponent, a formatted score and an upper-cased result, with
 * the score and status views shown or hidden by a selection flag. Each of the three setters stores
 * a value, sets one dirty bit and requests a rebind. executeBindings() then copies and clears
 * mDirtyFlags under the lock and updates only the views whose masks meet the copied bits. Nothing
 * is observed, so a change inside an EmbeddedScore does not reach the views until setScore() or
 * invalidateAll() runs again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.model.EmbeddedScore;
import text.util.ScoreFormatter;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Flags: 0x1 score, 0x2 labelText, 0x4 selected, 0x8 first pass. Bits from 16 up are added to the
 * local copy in executeBindings() only, to pick branches.
 */
public class ScoreCardBinding extends ScoreCardBindingBase {

    /**
     * Views with no binding expression are found by id and placed into slots 5 and 6 of the
     * seven-slot array that the constructor reads.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.card_view, 5);
        viewIdMap.put(R.id.home_logo, 6);
    }

    /**
     * All bits are set until the constructor's invalidateAll() narrows the value to 8, a bit that
     * every mask in executeBindings() includes.
     */
    public long mDirtyFlags = -1L;

    public ScoreCardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                null, ScoreCardBinding.viewIdMap));
    }

    /**
     * Slot 0 is the root LinearLayout and slots 1 to 4 are the tagged text views. The casts must
     * follow the base constructor's parameter order, because title, date, score and status are all
     * TextViews and would swap without any error. The count of 0 local fields matches
     * onFieldChange() having no cases.
     */
    private ScoreCardBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (MaterialCardView) bindings[5]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (ImageView) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        this.titleView.setTag(null);
        this.dateView.setTag(null);
        ((LinearLayout) bindings[0])
                .setTag(null);
        this.scoreView.setTag(null);
        this.statusView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags under the lock keeps a bit set by a setter during this pass for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EmbeddedScore score = this.mScore;
        String labelText = this.mLabelText;
        boolean selected = this.mSelected;
        String scoreOpponent = null;
        String formattedScore = null;
        String scoreWinLoseTieUpperCase = null;
        // Mask 9 means score or first pass. A null score leaves all three texts null, and
        // formatScore() still receives that null.
        if ((dirtyFlags & 9) != 0) {
            String scoreThem = null;
            String scoreWinLoseTie = null;
            if (score != null) {
                // read score.scoreThem
                scoreThem = score.getScoreThem();
                // read score.winLoseTie
                scoreWinLoseTie = score.getWinLoseTie();
                // read score.opponent
                scoreOpponent = score.getOpponent();
            }

            formattedScore = ScoreFormatter.formatScore(scoreThem);

            // read score.winLoseTie.toUpperCase()
            scoreWinLoseTieUpperCase = (scoreWinLoseTie != null) ? scoreWinLoseTie.toUpperCase() : null;
        }
        int scoreVisibility = 0;
        // Mask 13 means score, selected or first pass. Example: setSelected(true) alone gives
        // dirtyFlags 4, so the score block above is skipped, bits 32 and 128 are added, and
        // scoreVisibility becomes VISIBLE.
        if ((dirtyFlags & 13) != 0) {
                if ((dirtyFlags & 12) != 0) {
                    dirtyFlags |= (selected) ? 32L : 16L;
                }
                if ((dirtyFlags & 13) != 0) {
                    // Of the branch bits added here, only 128 (selected) is tested later. It gates
                    // the isTeamRecord read, so that property is read only while the card is
                    // selected.
                    dirtyFlags |= (selected) ? 128L : 64L;
                }
                if ((dirtyFlags & 12) != 0) {
                    scoreVisibility = selected ? View.VISIBLE : View.INVISIBLE;
                }
        }
        boolean scoreIsTeamRecordEquals1 = false;
        // Example: score.isTeamRecord() returning "1" gives true; "0", null or a null score gives
        // false.
        if ((dirtyFlags & 0x80L) != 0) {
                // read score.isTeamRecord
                String scoreIsTeamRecord = (score != null) ? score.isTeamRecord() : null;

                scoreIsTeamRecordEquals1 = (scoreIsTeamRecord != null) ? scoreIsTeamRecord.equals("1") : false;
        }
        int statusVisibility = 0;
        if ((dirtyFlags & 13) != 0) {
                // the status is shown only for a selected team record
                boolean showStatus = selected ? scoreIsTeamRecordEquals1 : false;
                dirtyFlags |= showStatus ? 512L : 256L;
                statusVisibility = showStatus ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 10) != 0) {
            TextViewBindingAdapter.setText(this.titleView, labelText);
        }
        if ((dirtyFlags & 9) != 0) {
            TextViewBindingAdapter.setText(this.dateView, scoreOpponent);
            TextViewBindingAdapter.setText(this.scoreView, formattedScore);
            TextViewBindingAdapter.setText(this.statusView, scoreWinLoseTieUpperCase);
        }
        // Applied under the same mask 12 that computed scoreVisibility. Its default 0 equals
        // View.VISIBLE, so applying it under another mask would show the score whether or not the
        // card is selected.
        if ((dirtyFlags & 12) != 0) {
            this.scoreView.setVisibility(scoreVisibility);
        }
        if ((dirtyFlags & 13) != 0) {
            this.statusView.setVisibility(statusVisibility);
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 8 instead of OR-ing it in, which drops earlier bits. Bit 8 lies inside every
            // mask, so the next pass rewrites every view anyway.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 19, 26 and 30 match the notifyPropertyChanged ids in the setters. Id 30 needs a
        // non-null Boolean, because the value is unboxed to boolean here and a null throws
        // NullPointerException.
        if (19 == variableId) {
            setLabelText((String) variable);
        }
        else if (26 == variableId) {
            setScore((EmbeddedScore) variable);
        }
        else if (30 == variableId) {
            setSelected((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLabelText(@Nullable String LabelText) {
        // Each setter stores its value, sets its own bit and requests a rebind, so several setters
        // called together are applied in one pass.
        this.mLabelText = LabelText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public void setScore(@Nullable EmbeddedScore Score) {
        this.mScore = Score;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
        requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): score
        flag 1 (0x2L): labelText
        flag 2 (0x4L): selected
        flag 3 (0x8L): null
    flag mapping end*/
}
