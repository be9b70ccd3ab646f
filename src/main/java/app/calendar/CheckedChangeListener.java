/*
 * One OnCheckedChangeListener type serves two adapters, and mode decides how owner and item are
 * cast when a checkbox toggles. Modes 0 to 3 treat owner as a category adapter and pass the
 * category and the new state to its onItemChecked callback. Any other mode treats them as a filter
 * adapter and data model and keeps the filter adapter's selectedKeys in step. The fields are set
 * once in a constructor, so each instance is bound to one row item for its lifetime.
 */
package app.calendar;

import android.widget.CompoundButton;

import com.telmerix.activityscheduler.dashboard.attendance.report.ReportFilterFragment;
import com.telmerix.activityscheduler.newpv.calendar.SelectCategoryFragment;

import app.dao.Category;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Selects the switch branch. The filter constructor fixes it at 4, while the category
     * constructor takes it from the caller and must get 0 to 3, since any other value sends a
     * category adapter into the branch that casts to FilterAdapter.
     */
    public final int mode;
    public final Object owner;
    public final Object item;

    public CheckedChangeListener(ReportFilterFragment.FilterAdapter owner, ReportFilterFragment.DataModel item) {
        this.mode = 4;
        this.owner = owner;
        this.item = item;
    }

    public CheckedChangeListener(SelectCategoryFragment.CategoryAdapter owner, Category item, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0: {
                SelectCategoryFragment.CategoryAdapter adapter = (SelectCategoryFragment.CategoryAdapter) this.owner;
                Category item = (Category) this.item;
                // Throws if the adapter is null, so a listener built with a null owner fails on
                // the first toggle.
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Function2 onItemChecked = adapter.onItemChecked;
                // With no callback set on the adapter, the toggle is dropped and nothing hears
                // about the new state.
                if (onItemChecked != null) {
                    onItemChecked.invoke(item, isChecked);
                }
                break;
            }
            case 1: {
                SelectCategoryFragment.CategoryAdapter adapter = (SelectCategoryFragment.CategoryAdapter) this.owner;
                Category item = (Category) this.item;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Function2 onItemChecked = adapter.onItemChecked;
                if (onItemChecked != null) {
                    onItemChecked.invoke(item, isChecked);
                }
                break;
            }
            case 2: {
                SelectCategoryFragment.CategoryAdapter adapter = (SelectCategoryFragment.CategoryAdapter) this.owner;
                Category item = (Category) this.item;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // Modes 2 and 3 also reject a null item before calling back, while modes 0 and 1
                // pass a null item through to the callback.
                Intrinsics.checkNotNullParameter(item, "$item");
                Function2 onItemChecked = adapter.onItemChecked;
                if (onItemChecked != null) {
                    onItemChecked.invoke(item, isChecked);
                }
                break;
            }
            case 3: {
                SelectCategoryFragment.CategoryAdapter adapter = (SelectCategoryFragment.CategoryAdapter) this.owner;
                Category item = (Category) this.item;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                Function2 onItemChecked = adapter.onItemChecked;
                if (onItemChecked != null) {
                    onItemChecked.invoke(item, isChecked);
                }
                break;
            }
            default: {
                ReportFilterFragment.FilterAdapter adapter = (ReportFilterFragment.FilterAdapter) this.owner;
                ReportFilterFragment.DataModel item = (ReportFilterFragment.DataModel) this.item;
                // selectedKeys holds only checked ids: checking stores TRUE and unchecking removes
                // the key, so a repeated check just overwrites. For example, toggling id 7 on and
                // then off leaves no key 7 in the map.
                if (isChecked) {
                    adapter.selectedKeys.put(item.id, Boolean.TRUE);
                } else {
                    adapter.selectedKeys.remove(item.id);
                }
                break;
            }
        }
    }
}
