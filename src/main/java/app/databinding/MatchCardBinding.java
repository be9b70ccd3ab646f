/*
 * Abstract binding for a match card layout. It holds final references to the team name, score,
 * status, time, venue and live indicator text views, the two logos and the two card containers. It
 * also holds eight nullable variables: two Booleans and six Strings. Each getter returns its field
 * as stored, while every setter is abstract, so MatchCardBindingImpl decides how a change marks
 * dirty bits and which views it rewrites.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MatchCardBinding extends ViewDataBinding  {

    public final TextView homeTeamNameView;
    public final ImageView awayLogoView;
    public final TextView awayTeamNameView;
    public final TextView homeScoreView;
    public final TextView matchStatusView;
    public final TextView matchTimeView;
    public final ImageView homeLogoView;
    public final TextView awayScoreView;
    public final TextView liveIndicatorView;
    public final TextView venueView;
    public final com.google.android.material.card.MaterialCardView awayCardView;
    public final com.google.android.material.card.MaterialCardView homeCardView;
    /**
     * Boxed Booleans can be null; MatchCardBindingImpl unboxes mIsHome and mIsLive with safeUnbox,
     * which turns null into false.
     */
    public Boolean mIsHome;
    /**
     * Plain String variables; a null or empty value counts as having no text when
     * MatchCardBindingImpl decides visibility.
     */
    public String mHomeTeamName;
    public String mAwayTeamName;
    public String mMatchStatus;
    public String mMatchTime;
    public String mAwayScore;
    public String mVenueName;
    public Boolean mIsLive;

    /**
     * The parameter order must line up with the casts in MatchCardBindingImpl, which pass
     * homeTeamNameView from slot 6, awayCardView from slot 11 and homeCardView from slot 9.
     */
    public MatchCardBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView homeTeamNameView, ImageView awayLogoView, TextView awayTeamNameView, TextView homeScoreView, TextView matchStatusView, TextView matchTimeView, ImageView homeLogoView, TextView awayScoreView, TextView liveIndicatorView, TextView venueView, com.google.android.material.card.MaterialCardView awayCardView, com.google.android.material.card.MaterialCardView homeCardView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.homeTeamNameView = homeTeamNameView;
        this.awayLogoView = awayLogoView;
        this.awayTeamNameView = awayTeamNameView;
        this.homeScoreView = homeScoreView;
        this.matchStatusView = matchStatusView;
        this.matchTimeView = matchTimeView;
        this.homeLogoView = homeLogoView;
        this.awayScoreView = awayScoreView;
        this.liveIndicatorView = liveIndicatorView;
        this.venueView = venueView;
        this.awayCardView = awayCardView;
        this.homeCardView = homeCardView;
    }

    /**
     * Each getter returns the raw field, so a null result means the variable was never set or was
     * set to null.
     */
    public Boolean getIsHome() {
        return mIsHome;
    }

    public String getHomeTeamName() {
        return mHomeTeamName;
    }

    public String getAwayTeamName() {
        return mAwayTeamName;
    }

    public String getMatchStatus() {
        return mMatchStatus;
    }

    public String getMatchTime() {
        return mMatchTime;
    }

    public String getAwayScore() {
        return mAwayScore;
    }

    public String getVenueName() {
        return mVenueName;
    }

    public Boolean getIsLive() {
        return mIsLive;
    }

    /**
     * Each setter is expected to store the value and schedule a rebind; the concrete binding also
     * maps it to a dirty bit.
     */
    public abstract void setIsHome(Boolean isHome);

    public abstract void setHomeTeamName(String homeTeamName);

    public abstract void setAwayTeamName(String awayTeamName);

    public abstract void setMatchStatus(String matchStatus);

    public abstract void setMatchTime(String matchTime);

    public abstract void setAwayScore(String awayScore);

    public abstract void setVenueName(String venueName);

    public abstract void setIsLive(Boolean isLive);
}
