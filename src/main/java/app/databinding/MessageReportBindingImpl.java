/*
 * Drives a message report screen's search hint and the visibility of its result list and loading
 * shimmer. setQuery and setViewModel store their inputs and set bits 1 and 2. executeBindings
 * picks the hint from the query, and reads the view model's load-state LiveData to show the list
 * only in the Normal state and the shimmer only while Loading. The LiveData is registered as
 * observed field 0, so a later state change returns through onFieldChange as bit 0 and triggers
 * another pass without any setter call.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.report.MessageReportViewModel;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public class MessageReportBindingImpl extends MessageReportBinding {
    public static final SparseIntArray SPARSE_ID_MAP;
    // Bit 0: load state changed, bit 1: query changed, bit 2: viewModel changed, bit 3: full rebind requested.
    public long dirtyFlags;
    // The base's list and shimmer under the names used below.
    private final RecyclerView resultList;
    private final ShimmerFrameLayout loadingShimmer;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        SPARSE_ID_MAP = sparseIntArray;
        sparseIntArray.put(R.id.time_period_label, 5);
        sparseIntArray.put(R.id.time_period_button, 6);
        sparseIntArray.put(R.id.empty_layout, 7);
    }

    public MessageReportBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 8, null, SPARSE_ID_MAP));
    }

    // The layout's views are mapped once and handed to the base binding.
    private MessageReportBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The 1 reserves one observable field slot, the one the load-state LiveData is registered
        // in. Slots 5 to 7 come from the id map.
        super(dataBindingComponent, view, 1, (EmptyLayout) bindings[7], (RecyclerView) bindings[4], (SearchView) bindings[1], (ShimmerFrameLayout) bindings[2], (Button) bindings[6], (TextView) bindings[5]);
        this.resultList = recyclerView;
        this.loadingShimmer = shimmerLayout;
        this.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[3]).setTag(null);
        this.resultList.setTag(null);
        this.searchView.setTag(null);
        this.loadingShimmer.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so LiveData or setter changes
            // during binding keep their bits for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String query = this.query;
        MessageReportViewModel messageReportViewModel = this.viewModel;
        // Mask 10 is bits 1 and 3: the hint is recomputed only for a new query or a full rebind.
        long queryChanged = flags & 10L;
        DataLoadState state = null;
        String queryHint;
        if (queryChanged != 0L) {
            boolean direct;
            if (query != null) {
                // Only the exact, case-sensitive text "direct" selects the people hint. Null or
                // any other query, including "Direct", gives the activity hint.
                direct = query.equals("direct");
            } else {
                direct = false;
            }
            if (queryChanged != 0L) {
                flags = direct ? flags | 32 : flags | 16;
            }
            if (direct) {
                queryHint = "Search by people";
            } else {
                queryHint = "Search by activity";
            }
        } else {
            queryHint = null;
        }
        // Mask 13 is bits 0, 2 and 3: a load-state change, a new view model or a full rebind. A
        // query change alone leaves visibility untouched.
        long stateChanged = flags & 13L;
        int listVisibility;
        int shimmerVisibility;
        if (stateChanged != 0L) {
            LiveData<DataLoadState> liveData = messageReportViewModel != null ? messageReportViewModel.getLoadState() : null;
            // The registration is redone on every such pass, so replacing the view model moves
            // observation to the new LiveData. A null view model registers null.
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                state = liveData.getValue();
            }
            // With no view model or no value yet, state is null, so the list becomes invisible (4)
            // and the shimmer gone (8).
            boolean normal = state == DataLoadState.Normal;
            boolean loading = state == DataLoadState.Loading;
            if (stateChanged != 0L) {
                flags = normal ? flags | 128 : flags | 64;
            }
            if ((flags & 13) != 0) {
                flags = loading ? flags | 512 : flags | 256;
            }
            // Worked case: Loading gives list 4 and shimmer 0, Normal gives list 0 and shimmer 8,
            // and any state other than these two hides both.
            listVisibility = normal ? 0 : 4;
            shimmerVisibility = loading ? 0 : 8;
        } else {
            shimmerVisibility = 0;
            listVisibility = 0;
        }
        if ((flags & 13) != 0) {
            this.resultList.setVisibility(listVisibility);
            this.loadingShimmer.setVisibility(shimmerVisibility);
        }
        if ((flags & 10) != 0) {
            this.searchView.setQueryHint(queryHint);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit, which both masks in executeBindings include.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only slot 0, the load-state LiveData, is observed; any other slot returns false.
        if (localFieldId != 0) {
            return false;
        }
        androidx.lifecycle.MutableLiveData observable = (androidx.lifecycle.MutableLiveData) object;
        // Only field id 0 sets bit 0 and reports a change; other field ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }

    @Override // app.databinding.MessageReportBinding
    public void setQuery(String query) {
        this.query = query;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // 41 and 42 are the variable ids that setVariable maps to the query and the view model.
        notifyPropertyChanged(41);
        requestRebind();
    }

    @Override // app.databinding.MessageReportBinding
    public void setViewModel(MessageReportViewModel messageReportViewModel) {
        this.viewModel = messageReportViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(42);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (41 == variableId) setQuery((String) variable);
        else if (42 == variableId) setViewModel((MessageReportViewModel) variable);
        else return false;
        return true;
    }
}
