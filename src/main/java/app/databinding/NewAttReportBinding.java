/*
 * Base binding inflated from newatt_report_detail_fragment, holding two buttons, header text, an
 * included header binding, a column view and a RecyclerView. Two boolean variables, columnSelected
 * and highlighted, are read by getters and written through abstract setters.
 * NewAttReportBindingImpl in this package turns those setters into visibility changes.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public abstract class NewAttReportBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final MaterialButton firstButton;

  public final MaterialButton secondButton;

  public final TextView headerText;

  /**
   * The included layout's own binding, so the header's views are reached through this object.
   */
  public final LabeledRowsBinding headerBinding;

  /**
   * Written only by setColumnSelected and setHighlighted, and read back when the subclass's executeBindings()
   * applies pending changes.
   */
  public boolean mColumnSelected;

  /**
   * Defaults to false, which the subclass turns into a hidden column view.
   */
  public boolean mHighlighted;

  public NewAttReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton firstButton, MaterialButton secondButton, TextView headerText,
      LabeledRowsBinding headerBinding, View includeColumn, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.headerText = headerText;
    this.headerBinding = headerBinding;
    this.includeColumn = includeColumn;
    this.recyclerView = recyclerView;
  }

  public static NewAttReportBinding inflate(android.view.LayoutInflater inflater,
      android.view.ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newatt_report_detail_fragment, root, attachToRoot, null);
  }

  public boolean getColumnSelected() {
    return mColumnSelected;
  }

  public boolean getHighlighted() {
    return mHighlighted;
  }

  public abstract void setColumnSelected(boolean columnSelected);

  public final View includeColumn;

  public final RecyclerView recyclerView;

  public abstract void setHighlighted(boolean highlighted);
}
