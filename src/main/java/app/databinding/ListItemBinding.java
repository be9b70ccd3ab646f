/*
 * Base binding inflated from the newpv_select_category_fragment layout by inflate. The constructor
 * stores four views, and a subclass holds a SelectCategoryViewModel in mListItem through
 * setListItem, which getListItem reads back, so the list and buttons can be driven from that
 * model.
 */
package app.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

import app.calendar.SelectCategoryViewModel;

/**
 * Binding for an expandable event list with back and action buttons and an EmptyLayout, holding
 * one SelectCategoryViewModel variable.
 */
public abstract class ListItemBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final MaterialButton backButton;

  public final EmptyLayout emptyLayout;

  public final ExpandableListView expandableList;

  public final MaterialButton actionButton;

  public SelectCategoryViewModel mListItem;

  /**
   * The listViewConstraint TextView is accepted but not kept in a field.
   */
  public ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton backButton, EmptyLayout emptyLayout, ExpandableListView expandableList,
      TextView listViewConstraint, MaterialButton actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.emptyLayout = emptyLayout;
    this.expandableList = expandableList;
    this.actionButton = actionButton;
  }

  public SelectCategoryViewModel getListItem() {
    return mListItem;
  }

  public abstract void setListItem(SelectCategoryViewModel listItem);

    public static ListItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // attachToRoot works as in LayoutInflater: true adds the new view to root as well as
        // returning its binding.
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newpv_select_category_fragment, root, attachToRoot, null);
    }
}
