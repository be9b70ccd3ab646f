/*
 * Abstract binding for a list screen with swipe-to-refresh. The constructor takes the list, the
 * refresh layout, the search bar and the search container, and keeps the SwipeRefreshLayout and
 * the LinearLayout search container as public fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class SwipeListBinding extends ViewDataBinding {
    public final LinearLayout searchContainer;
    public final SwipeRefreshLayout swipeRefresh;

    public SwipeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerList, SwipeRefreshLayout swipeRefresh, SearchView searchBar,
        LinearLayout searchContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.swipeRefresh = swipeRefresh;
        this.searchContainer = searchContainer;
    }
}
