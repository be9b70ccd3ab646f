package app.blacklist;

import android.view.View;

import androidx.lifecycle.x_2;

import app.model.BlacklistEntry;
import app.screening.ui.HealthScreeningViewModel;

import com.telmerix.activityscheduler.dashboard.health_screening.settings.blacklist.BlacklistFragment;

import fb.g_2;

import java.util.List;

import text.util.MiscUtilsKt;
import ya.i_2;

public final class BlacklistItemClickListener implements View.OnClickListener {

    public final BlacklistAdapter adapter;
    public final int position;
    public final BlacklistFragment owner;
    public final BlacklistEntry item;

    public BlacklistItemClickListener(BlacklistAdapter adapter, int position, BlacklistEntry item, BlacklistFragment owner) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BlacklistAdapter $adapter = adapter;
        int $position = position;
        BlacklistEntry $item = item;
        BlacklistFragment this$0 = owner;
        g_2.e($adapter, "$adapter");
        g_2.e($item, "$item");
        g_2.e(this$0, "this$0");
        g_2.e($item, "item");
        // The entry goes back at its stored position. That index must be within 0..size or add
        // throws IndexOutOfBoundsException.
        $adapter.data.add($position, $item);
        $adapter.notifyItemInserted($position);
        HealthScreeningViewModel viewModel = this$0.viewModel;
        if (viewModel == null) {
            // The row is already back in the adapter when this throws.
            g_2.j("viewModel");
            throw null;
        }
        x_2 mutableLiveData = viewModel.settingsList;
        List list = (List)mutableLiveData.d();
        // When the list has no current value, the new value holds only this entry.
        mutableLiveData.m(list != null ? i_2.D(list, $item) : MiscUtilsKt.singletonList2($item));
    }
}
