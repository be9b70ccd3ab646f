/*
 * Declares the view fields and the match variable of a score card binding. CaptureScoreBindingImpl
 * fills the fields through this constructor and implements setMatch, which stores the Score in
 * mMatch and schedules a rebind. getMatch reads that field back.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.dao.Score;

public abstract class CaptureScoreBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final TextView awayLabel;

  @NonNull
  public final ImageView awayLogo;

  @NonNull
  public final ConstraintLayout captureLayout;

  @NonNull
  public final TextView homeAwayText;

  @NonNull
  public final TextView homeLabel;

  @NonNull
  public final ImageView homeLogo;

  @NonNull
  public final ImageButton notesButton;

  @NonNull
  public final TextView pointsLabel;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final TextView scoreSeparator;

  @NonNull
  public final TextView scoreThem;

  @NonNull
  public final TextView scoreUs;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final TextView teamName;

  /**
   * Last Score passed to setMatch, possibly null; with null the card shows null team text,
   * "-\nPTS" and a hidden points label.
   */
  public Score mMatch;

  /**
   * Keeps no field for actionPtsLayout. Many parameters share a type, so a
   * reordered argument list still compiles but fills the wrong fields.
   */
  public CaptureScoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionPtsLayout, TextView awayLabel, ImageView awayLogo,
      ConstraintLayout captureLayout, TextView teamName, TextView homeAwayText, TextView homeLabel,
      ImageView homeLogo, ImageButton notesButton, TextView pointsText, TextView scoreSeparator,
      TextView scoreThem, TextView scoreUs, ImageButton shareButton, TextView pointsLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.awayLabel = awayLabel;
    this.awayLogo = awayLogo;
    this.captureLayout = captureLayout;
    this.homeAwayText = homeAwayText;
    this.homeLabel = homeLabel;
    this.homeLogo = homeLogo;
    this.notesButton = notesButton;
    this.pointsLabel = pointsLabel;
    this.pointsText = pointsText;
    this.scoreSeparator = scoreSeparator;
    this.scoreThem = scoreThem;
    this.scoreUs = scoreUs;
    this.shareButton = shareButton;
    this.teamName = teamName;
  }

  /**
   * CaptureScoreBindingImpl stores the value, sets dirty bit 0x1 and requests a rebind, so the
   * views change on the next binding pass rather than during this call.
   */
  public abstract void setMatch(@Nullable Score match);

  /**
   * Returns the stored variable only; nothing is read back from the views.
   */
  public Score getMatch() {
    return mMatch;
  }
}
