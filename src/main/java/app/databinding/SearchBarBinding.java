/*
 * Base binding inflated from newpv_choose_school_fragment with a clear button, EmptyLayout,
 * progress bar, RecyclerView, SearchView and a title TextView, plus one String variable, query.
 * getQuery reads the variable back, and SearchBarBindingImpl in this package implements setQuery
 * to show the query in titleText.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public abstract class SearchBarBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final ImageButton clearButton;

  public final EmptyLayout emptyLayout;

  public final ContentLoadingProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final SearchView searchBar;

  public final TextView titleText;

  /**
   * Null until setQuery runs, and setQuery also accepts null.
   */
  public String mQuery;

  /**
   * The last TextView argument, title, is accepted but not stored; titleText takes the one before
   * it.
   */
  public SearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton clearButton, EmptyLayout emptyLayout, ContentLoadingProgressBar progressBar,
      RecyclerView recyclerView, SearchView searchBar, TextView titleText, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.emptyLayout = emptyLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.titleText = titleText;
  }

  public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.newpv_choose_school_fragment, root, attachToRoot, null);
  }

  public String getQuery() {
    return mQuery;
  }

  public abstract void setQuery(String query);
}
