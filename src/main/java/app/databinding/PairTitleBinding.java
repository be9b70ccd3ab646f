/*
 * Abstract holder for two TextViews filled from a pair of strings. The constructor keeps both
 * views, and mTextPair holds the bound pair. Subclasses implement setTextPair, and getTextPair
 * reads the field back.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import kotlin.Pair;

public abstract class PairTitleBinding extends ViewDataBinding {
  @Bindable
  public Pair<String, String> mTextPair;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  public PairTitleBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, final TextView firstText, final TextView secondText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
  }

  public Pair<String, String> getTextPair() {
    return mTextPair;
  }

  public abstract void setTextPair(@Nullable final Pair<String, String> textPair);
}
