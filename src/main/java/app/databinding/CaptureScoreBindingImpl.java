/*
 * Binds a Score to a score card: setMatch or invalidateAll sets a dirty bit, the library later
 * runs executeBindings, and that pass writes the team name, a points caption and the visibility of
 * the points label. Bit 0x1 means the match changed and 0x2 means everything must be rebound.
 * executeBindings copies and clears these under the object's lock, so a setMatch arriving during a
 * pass sets its bit again for a further pass. Views are located once in the constructor through
 * mapBindings and an id-to-slot table.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;

import app.dao.Score;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CaptureScoreBindingImpl extends CaptureScoreBinding {

    /**
     * Slots 4 to 15 are found by view id; slots 1 to 3 and the root at slot 0 have no entry and
     * are located through their binding tags instead.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.capture_layout, 4);
        sViewsWithIds.put(R.id.home_logo, 5);
        sViewsWithIds.put(R.id.away_logo, 6);
        sViewsWithIds.put(R.id.score_us, 7);
        sViewsWithIds.put(R.id.score_separator, 8);
        sViewsWithIds.put(R.id.score_them, 9);
        sViewsWithIds.put(R.id.home_label, 10);
        sViewsWithIds.put(R.id.home_away_text, 11);
        sViewsWithIds.put(R.id.away_label, 12);
        sViewsWithIds.put(R.id.action_pts_layout, 13);
        sViewsWithIds.put(R.id.share_button, 14);
        sViewsWithIds.put(R.id.notes_button, 15);
    }
    public long mDirtyFlags = -1L;

    public CaptureScoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private CaptureScoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 13 goes to a parameter the base class does not keep, so that layout is not
        // reachable from the binding.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags on the tag-located views, slots 0 to 3, now that they are
        // mapped.
        this.teamName.setTag(null);
        ((MaterialCardView) bindings[0]).setTag(null);
        this.pointsText.setTag(null);
        this.pointsLabel.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the rebind-all bit; it makes the 0x3 test in executeBindings pass even
                // when no match was ever set.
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
    public void setMatch(@Nullable Score Match) {
        this.mMatch = Match;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 26 is the variable id that setVariable routes to setMatch, so listeners for that id hear
        // of the change.
        notifyPropertyChanged(26);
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
        // Read once so the whole pass uses a single Score even if setMatch runs meanwhile.
        Score match = mMatch;

        java.lang.String homeTeam = null;
        java.lang.String points = null;
        java.lang.String pointsString = null;
        boolean pointsMissing = false;
        int pointsLabelVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.String myTeamId = null;
            if (match != null) {
                homeTeam = match.getOriSchool();
                myTeamId = match.getOriForSchool();
                points = match.getPoints();
            }
            boolean myTeamIdBoolean = false;
            if (myTeamId != null) {
                // Only the exact string "1" counts as the user's own team; null or any other value
                // gives false.
                myTeamIdBoolean = myTeamId.equals("1");
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= myTeamIdBoolean ? 0x20L : 0x10L;
            }
            pointsMissing = points == null;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= pointsMissing ? 0x8L : 0x4L;
            }
            // GONE unless this is the user's own team
            pointsLabelVisibility = myTeamIdBoolean ? 0 : 8;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: points "12" gives "12\nPTS"; a null match or null points gives "-\nPTS".
            pointsString = java.lang.String.format("%s\nPTS", pointsMissing ? "-" : points);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // repeated passes do not reset it.
            TextViewBindingAdapter.setText(this.teamName, homeTeam);
            TextViewBindingAdapter.setText(this.pointsText, pointsString);
            this.pointsLabel.setVisibility(pointsLabelVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 26 is accepted; any other id returns false and leaves the binding unchanged, and
        // a non-Score value for 26 throws ClassCastException.
        boolean variableSet = true;
        if (26 == variableId) {
            setMatch((Score) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
