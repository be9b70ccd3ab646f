/*
 * Abstract data-binding base that stores a card, its icon and its label as final public fields,
 * set once by a subclass through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardItemBinding extends ViewDataBinding {
  public final CardView card;

  public final ImageView icon;

  public final TextView label;

  public CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView card, ImageView icon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.icon = icon;
    this.label = label;
  }
}
