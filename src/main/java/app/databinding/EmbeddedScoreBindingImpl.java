/*
 * Binds an embedded score card from three variables: the score, a highlighted flag and a date
 * label. Each setter stores its value, sets its own dirty bit (0x1 score, 0x2 highlighted, 0x4
 * label) and requests a rebind, while invalidateAll sets 0x8 instead. executeBindings then
 * recomputes only the outputs whose inputs changed, testing 0x9, 0xa and 0xc so that the all bit
 * also triggers every group. Those groups are the opponent name, score text and status text; the
 * score and status visibility; and the date text.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;

import text.util.ScoreFormatter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class EmbeddedScoreBindingImpl extends EmbeddedScoreBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the two logos are found by id; slots 1 to 4 and the root at slot 0 are found by
        // binding tag, which the constructor clears afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.home_logo, 5);
        sViewsWithIds.put(R.id.away_logo, 6);
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll resets it to 0x8 alone.
     */
    public long mDirtyFlags = -1L;

    public EmbeddedScoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private EmbeddedScoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.nameText.setTag(null);
        this.dateText.setTag(null);
        ((MaterialCardView) bindings[0]).setTag(null);
        this.scoreText.setTag(null);
        this.statusText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
    public void setScore(@Nullable com.telmerix.activityscheduler.newpv.model.EmbeddedScore Score) {
        this.mScore = Score;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setHighlighted(boolean Highlighted) {
        this.mHighlighted = Highlighted;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setLabel(@Nullable java.lang.String Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies fix the inputs for the whole pass, even if a setter runs meanwhile.
        com.telmerix.activityscheduler.newpv.model.EmbeddedScore score = mScore;
        boolean highlighted = mHighlighted;
        java.lang.String label = mLabel;

        java.lang.String scoreAwayName = null;
        java.lang.String scoreText = null;
        boolean myTeamIdBoolean_ = false;
        int highlightedVisibility = 0;
        java.lang.String statusPrefix = "";
        java.lang.String statusText = null;

        if ((dirtyFlags & 0x9L) != 0) {
            java.lang.String scoreHomeScore = null;
            java.lang.String scoreMyTeamId = null;
            java.lang.String scoreAwayScore = null;
            if (score != null) {
                scoreHomeScore = score.getScoreUs();
                scoreAwayName = score.getOpponent();
                scoreMyTeamId = score.isTeamRecord();
                scoreAwayScore = score.getScoreThem();
            }
            java.lang.String formattedHomeScore = ScoreFormatter.format(scoreHomeScore);
            java.lang.String formattedAwayScore = ScoreFormatter.format(scoreAwayScore);
            if (scoreMyTeamId != null) {
                // Only the exact string "1" from isTeamRecord marks a team record; otherwise no
                // result word is shown.
                myTeamIdBoolean_ = scoreMyTeamId.equals("1");
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (myTeamIdBoolean_) {
                        // 0x20 records a team record for this pass and gates the result-word
                        // lookup further down.
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // The getScoreThem value comes first, then a dash, then the getScoreUs value, each
            // passed through ScoreFormatter.
            scoreText = java.lang.String.format("%s-%s", formattedAwayScore, formattedHomeScore);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= highlighted ? 0x80L : 0x40L;
            }
            // INVISIBLE unless highlighted
            highlightedVisibility = highlighted ? 0 : 4;
        }
        // Entered only when this pass set 0x20; a null result word keeps statusPrefix empty.
        if ((dirtyFlags & 0x20L) != 0) {
            java.lang.String scoreStatus = null;
            if (score != null) {
                scoreStatus = score.getWinLoseTie();
            }
            java.lang.String scoreStatusUpperCase = null;
            if (scoreStatus != null) {
                scoreStatusUpperCase = scoreStatus.toUpperCase();
            }
            if (scoreStatusUpperCase != null) {
                // Example: a result of "w" becomes "W ", which is then the status text;
                // toUpperCase uses the default locale.
                statusPrefix = scoreStatusUpperCase.concat(" ");
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // When the score is not a team record the status text is the empty string, even if a
            // result word exists.
            statusText = java.lang.String.format("%s", myTeamIdBoolean_ ? statusPrefix : "");
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, scoreAwayName);
            TextViewBindingAdapter.setText(this.scoreText, scoreText);
            TextViewBindingAdapter.setText(this.statusText, statusText);
        }
        // The date is written only for the label or all bit, so a score change alone leaves it
        // untouched.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.dateText, label);
        }
        // Visibility is 0 (VISIBLE) or 4 (INVISIBLE), so hidden views keep their space in the
        // layout.
        if ((dirtyFlags & 0xaL) != 0) {
            this.scoreText.setVisibility(highlightedVisibility);
            this.statusText.setVisibility(highlightedVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 26, 30 and 33 go to score, highlighted and label, and any other id returns false.
        // The value for 30 must be a non-null Boolean, since it is unboxed.
        boolean variableSet = true;
        if (26 == variableId) {
            setScore((com.telmerix.activityscheduler.newpv.model.EmbeddedScore) variable);
        }
        else if (30 == variableId) {
            setHighlighted((Boolean) variable);
        }
        else if (33 == variableId) {
            setLabel((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
