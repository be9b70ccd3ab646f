/*
 * Concrete binding for the match card. Each setter stores its variable, sets one dirty bit,
 * notifies the property id and requests a rebind; invalidateAll sets bit 0x100, which every mask
 * includes. executeBindings takes the flags, unboxes isLive and isHome, and checks for text only
 * on branches where isHome is true. It then rewrites only the views whose masks intersect the
 * taken flags. Text views get their strings and the two score-related views get a colour. Away
 * team, status, away score and venue are shown only when isHome is true and their text is
 * non-empty; otherwise they are set invisible.
 */
package app.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class MatchCardBindingImpl extends MatchCardBinding   {

    /**
     * The two card containers and two logos carry no expressions, so they are found by id into
     * slots 9 to 12.
     */
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.parent_home, 9);
        viewIds.put(R.id.home_logo, 10);
        viewIds.put(R.id.parent_away, 11);
        viewIds.put(R.id.away_logo, 12);
    }

    /**
     * Pending-work mask guarded by synchronized (this). The low byte holds setter bits and 0x100
     * marks a full rebind.
     */
    public long dirtyFlags;

    public MatchCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 13 slots: the ConstraintLayout root at 0, tagged text views at 1 to 8
        // and the viewIds entries at 9 to 12.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, viewIds));
    }

    private MatchCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[6],
                (android.widget.ImageView) bindings[12], (android.widget.TextView) bindings[7],
                (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[8],
                (android.widget.TextView) bindings[3], (android.widget.ImageView) bindings[10],
                (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[1],
                (android.widget.TextView) bindings[5], (com.google.android.material.card.MaterialCardView) bindings[11],
                (com.google.android.material.card.MaterialCardView) bindings[9]);
        // All bits are dirty until the invalidateAll call at the end of the constructor sets the
        // mask to 0x100.
        this.dirtyFlags = -1L;
        this.homeTeamNameView.setTag(null);
        this.awayTeamNameView.setTag(null);
        this.homeScoreView.setTag(null);
        this.matchStatusView.setTag(null);
        this.matchTimeView.setTag(null);
        this.awayScoreView.setTag(null);
        this.liveIndicatorView.setTag(null);
        // Binding tags were used only by mapBindings to locate views, so they are cleared here.
        this.venueView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setIsHome(Boolean isHome) {
        this.mIsHome = isHome;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        // 25 is the same id that setVariable routes to setIsHome.
        notifyPropertyChanged(25);
        requestRebind();
    }

    // Bits 0x1-0x80 mark changed variables, 0x100 a full rebind; higher bits record evaluated branches.
    @Override
    public void executeBindings() {
        long dirtyFlagsLocal;
        String matchStatus;
        String awayTeamName;
        String venueName;
        String homeTeamName;
        Boolean isLive;
        Boolean isHome;
        String matchTime;
        String awayScore;
        boolean isLiveSafe;
        int liveIndicatorTextColor = 0;
        boolean isHomeSafe;
        boolean matchStatusHasText;
        boolean awayTeamHasText;
        boolean venueHasText;
        boolean awayScoreHasText;
        int awayScoreVisibility = 0;
        int venueVisibility = 0;
        int matchStatusVisibility = 0;
        int awayTeamVisibility = 0;
        synchronized (this) {
            dirtyFlagsLocal = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Variables are read once after the flags are taken, and the rest of the pass uses these
        // locals.
        matchStatus = this.mMatchStatus;
        awayTeamName = this.mAwayTeamName;
        venueName = this.mVenueName;
        homeTeamName = this.mHomeTeamName;
        isLive = this.mIsLive;
        isHome = this.mIsHome;
        matchTime = this.mMatchTime;
        awayScore = this.mAwayScore;

        isLiveSafe = false;
        // 0x110 is isLive or a full rebind. Example: setIsLive(true) gives flags 0x10, isLiveSafe
        // becomes true, and homeScoreView and liveIndicatorView turn white; null or false gives
        // black.
        if ((dirtyFlagsLocal & 0x110L) != 0) {
            isLiveSafe = ViewDataBinding.safeUnbox(isLive);
            if ((dirtyFlagsLocal & 0x110L) != 0) {
                dirtyFlagsLocal |= isLiveSafe ? 0x4000L : 0x2000L;
            }
            liveIndicatorTextColor = isLiveSafe ? Color.WHITE : Color.BLACK;
        }

        isHomeSafe = false;
        matchStatusHasText = false;
        awayTeamHasText = false;
        venueHasText = false;
        awayScoreHasText = false;
        // 0x1a7 is the union of the four visibility masks below, so isHome is unboxed once
        // whenever any of them needs it. A null isHome counts as false.
        if ((dirtyFlagsLocal & 0x1a7L) != 0) {
            isHomeSafe = ViewDataBinding.safeUnbox(isHome);
            // These branch bits record which text checks the pass needs. Each text-present bit is
            // set only when isHomeSafe is true, so with isHome false no isEmpty check runs and
            // every has-text local stays false.
            if ((dirtyFlagsLocal & 0x1a0L) != 0) {
                dirtyFlagsLocal |= isHomeSafe ? 0x400L : 0x200L;
            }
            if ((dirtyFlagsLocal & 0x124L) != 0) {
                dirtyFlagsLocal |= isHomeSafe ? 262144L : 131072L;
            }
            if ((dirtyFlagsLocal & 0x121L) != 0) {
                dirtyFlagsLocal |= isHomeSafe ? 1048576L : 524288L;
            }
            if ((dirtyFlagsLocal & 0x122L) != 0) {
                dirtyFlagsLocal |= isHomeSafe ? 67108864L : 33554432L;
            }
        }

        // TextUtils.isEmpty is true for null or "", so XOR with true yields whether the status has
        // text.
        if ((dirtyFlagsLocal & 0x100000L) != 0) {
            matchStatusHasText = android.text.TextUtils.isEmpty(matchStatus) ^ true;
        }
        if ((dirtyFlagsLocal & 0x4000000L) != 0) {
            awayTeamHasText = android.text.TextUtils.isEmpty(awayTeamName) ^ true;
        }
        if ((dirtyFlagsLocal & 0x40000L) != 0) {
            venueHasText = android.text.TextUtils.isEmpty(venueName) ^ true;
        }
        if ((dirtyFlagsLocal & 0x400L) != 0) {
            awayScoreHasText = android.text.TextUtils.isEmpty(awayScore) ^ true;
        }

        // A view is visible (0) only when isHome is true and it has text; otherwise it gets 4,
        // View.INVISIBLE, so it keeps its space. Example: isHome true with an empty awayScore
        // gives 4.
        if ((dirtyFlagsLocal & 0x1a0L) != 0) {
            awayScoreHasText = isHomeSafe && awayScoreHasText;
            if ((dirtyFlagsLocal & 0x1a0L) != 0) {
                dirtyFlagsLocal |= awayScoreHasText ? 0x1000000L : 0x800000L;
            }
            awayScoreVisibility = awayScoreHasText ? 0 : 4;
        }

        // Example: setIsHome(true) then setVenueName("Arena") leaves flags 0x24. The branch bit
        // 0x40000 is set, the venue has text, and venueVisibility becomes 0.
        if ((dirtyFlagsLocal & 0x124L) != 0) {
            venueHasText = isHomeSafe && venueHasText;
            if ((dirtyFlagsLocal & 0x124L) != 0) {
                dirtyFlagsLocal |= venueHasText ? 0x1000L : 0x800L;
            }
            venueVisibility = venueHasText ? 0 : 4;
        }

        if ((dirtyFlagsLocal & 0x121L) != 0) {
            matchStatusHasText = isHomeSafe && matchStatusHasText;
            if ((dirtyFlagsLocal & 0x121L) != 0) {
                dirtyFlagsLocal |= matchStatusHasText ? 0x400000L : 0x200000L;
            }
            matchStatusVisibility = matchStatusHasText ? 0 : 4;
        }

        if ((dirtyFlagsLocal & 0x122L) != 0) {
            awayTeamHasText = isHomeSafe && awayTeamHasText;
            if ((dirtyFlagsLocal & 0x122L) != 0) {
                dirtyFlagsLocal |= awayTeamHasText ? 0x10000L : 0x8000L;
            }
            awayTeamVisibility = awayTeamHasText ? 0 : 4;
        }

        // Each text write runs when its own setter bit or the full-rebind bit is set. 0x108 ties
        // homeTeamNameView to setHomeTeamName alone, so isHome never changes that view.
        if ((dirtyFlagsLocal & 0x108L) != 0) {
            TextViewBindingAdapter.setText(this.homeTeamNameView, homeTeamName);
        }
        if ((dirtyFlagsLocal & 0x102L) != 0) {
            TextViewBindingAdapter.setText(this.awayTeamNameView, awayTeamName);
        }
        if ((dirtyFlagsLocal & 0x122L) != 0) {
            awayTeamNameView.setVisibility(awayTeamVisibility);
        }
        // Both views get the same colour from isLive; neither gets text from this binding.
        if ((dirtyFlagsLocal & 0x110L) != 0) {
            homeScoreView.setTextColor(liveIndicatorTextColor);
            liveIndicatorView.setTextColor(liveIndicatorTextColor);
        }
        if ((dirtyFlagsLocal & 0x101L) != 0) {
            TextViewBindingAdapter.setText(this.matchStatusView, matchStatus);
        }
        if ((dirtyFlagsLocal & 0x121L) != 0) {
            matchStatusView.setVisibility(matchStatusVisibility);
        }
        if ((dirtyFlagsLocal & 0x140L) != 0) {
            TextViewBindingAdapter.setText(this.matchTimeView, matchTime);
        }
        // The away score text is written even when the view is hidden, so it is already current
        // when isHome later makes the view visible.
        if ((dirtyFlagsLocal & 0x180L) != 0) {
            TextViewBindingAdapter.setText(this.awayScoreView, awayScore);
        }
        if ((dirtyFlagsLocal & 0x1a0L) != 0) {
            awayScoreView.setVisibility(awayScoreVisibility);
        }
        if ((dirtyFlagsLocal & 0x104L) != 0) {
            TextViewBindingAdapter.setText(this.venueView, venueName);
        }
        if ((dirtyFlagsLocal & 0x124L) != 0) {
            venueView.setVisibility(venueVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the -1 set during construction.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of every mask in executeBindings, so the next pass rewrites all text,
            // colours and visibilities.
            this.dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so returning false never triggers a rebind from
        // field changes.
        return false;
    }

    @Override
    public void setHomeTeamName(String homeTeamName) {
        this.mHomeTeamName = homeTeamName;
        synchronized (this) {
            // Bit 0x8 feeds only the home team text mask 0x108.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }
    @Override
    public void setAwayTeamName(String awayTeamName) {
        this.mAwayTeamName = awayTeamName;
        synchronized (this) {
            // Bit 0x2 reruns the away team text (0x102) and its visibility (0x122).
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }
    @Override
    public void setMatchStatus(String matchStatus) {
        this.mMatchStatus = matchStatus;
        synchronized (this) {
            // Bit 0x1 reruns the status text (0x101) and its visibility (0x121).
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }
    @Override
    public void setMatchTime(String matchTime) {
        this.mMatchTime = matchTime;
        synchronized (this) {
            // Bit 0x40 only affects matchTimeView, through mask 0x140; it has no visibility rule.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }
    @Override
    public void setAwayScore(String awayScore) {
        this.mAwayScore = awayScore;
        synchronized (this) {
            // Bit 0x80 reruns the away score text (0x180) and its visibility (0x1a0).
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(21);
        requestRebind();
    }
    @Override
    public void setVenueName(String venueName) {
        this.mVenueName = venueName;
        synchronized (this) {
            // Bit 0x4 reruns the venue text (0x104) and its visibility (0x124).
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        requestRebind();
    }
    @Override
    public void setIsLive(Boolean isLive) {
        this.mIsLive = isLive;
        synchronized (this) {
            // Bit 0x10 only affects the two text colours, through mask 0x110.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Dispatches on the same ids the setters notify. A value of the wrong type throws
        // ClassCastException; an unknown id returns false without any change.
        if (25 == variableId) setIsHome((Boolean) variable);
        else if (7 == variableId) setHomeTeamName((String) variable);
        else if (8 == variableId) setAwayTeamName((String) variable);
        else if (9 == variableId) setMatchStatus((String) variable);
        else if (20 == variableId) setMatchTime((String) variable);
        else if (21 == variableId) setAwayScore((String) variable);
        else if (22 == variableId) setVenueName((String) variable);
        else if (24 == variableId) setIsLive((Boolean) variable);
        else return false;
        return true;
    }
}
