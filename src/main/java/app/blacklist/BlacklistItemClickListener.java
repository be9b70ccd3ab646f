/*
 * Reinserts the captured blacklist entry into the adapter at the captured position when clicked.
 * It then appends the same entry to the settings list held by the fragment's view model, so the
 * adapter rows and the LiveData both carry it again.
 */
package app.blacklist;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.model.BlacklistEntry;
import app.screening.ui.HealthScreeningViewModel;

import com.telmerix.activityscheduler.dashboard.health_screening.settings.blacklist.ManageBlacklistFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import text.util.MiscUtilsKt;
import kotlin.collections.CollectionsKt;

public final class BlacklistItemClickListener implements View.OnClickListener {

    public final BlacklistAdapter adapter;
    public final int position;
    public final ManageBlacklistFragment owner;
    public final BlacklistEntry item;

    public BlacklistItemClickListener(BlacklistAdapter adapter, int position, BlacklistEntry item, ManageBlacklistFragment owner) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Each captured value is null-checked first, so a null one throws before anything is
        // added.
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(item, "item");
        adapter.data.add(position, item);
        adapter.notifyItemInserted(position);
        HealthScreeningViewModel viewModel = owner.viewModel;
        // An uninitialized view model throws here, after the adapter insertion above has already
        // happened.
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        MutableLiveData mutableLiveData = viewModel.getSettingsList();
        List list = (List)mutableLiveData.getValue();
        // A null current value starts a new one-item list; otherwise a new list with the entry
        // appended is set, which notifies LiveData observers.
        mutableLiveData.setValue(list != null ? CollectionsKt.plus((java.util.Collection) list, item) : MiscUtilsKt.singletonList2(item));
    }
}
