/*
 * Abstract holder for a searchable list screen. The constructor keeps the empty-state layout,
 * RecyclerView and SearchView as public fields, and inflate builds an instance from the
 * choose-state fragment layout. No bindable variables are declared.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public abstract class SearchListBinding4 extends ViewDataBinding {
  @NonNull
  public final EmptyLayout emptyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchBar;

  public SearchListBinding4(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, final EmptyLayout emptyLayout, final RecyclerView recyclerView,
      final SearchView searchBar, final TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
  }

  @NonNull
  public static SearchListBinding4 inflate(@NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Passes no DataBindingComponent. inflateInternal returns the binding that the library maps to
    // that layout, cast to this type.
    return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newpv_choose_state_fragment, root, attachToRoot, null);
  }
}
