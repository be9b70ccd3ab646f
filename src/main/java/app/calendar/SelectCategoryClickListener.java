/*
 * Handles the two buttons of the category picker, and mode chooses the action. Mode 0 collects the
 * ids that checkedIds marks true, joins them into one string and asks the view model's repository
 * to load schedules for those categories. The reply goes through a ScheduleListByCategoryCallback
 * that wraps a SelectedAglHandler for the fragment. Any other mode navigates back. Mode 0 needs
 * binding, checkedIds and viewModel set on the fragment, in that order, and throws at the first
 * one it finds unset.
 */
package app.calendar;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.telmerix.activityscheduler.newpv.calendar.SelectCategoryFragment;
import com.telmerix.activityscheduler.newpv.calendar.ScheduleListByCategoryCallback;
import com.telmerix.activityscheduler.newpv.calendar.SelectedAglHandler;

import app.databinding.ListItemBinding;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public final class SelectCategoryClickListener implements View.OnClickListener {

    public final int mode;
    public final SelectCategoryFragment fragment;

    public SelectCategoryClickListener(SelectCategoryFragment item, int mode) {
        this.mode = mode;
        this.fragment = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                SelectCategoryFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ListItemBinding listItemBinding = fragment.binding;
                if (listItemBinding != null) {
                    // The action button is disabled before the request starts, so further taps do
                    // nothing until other code enables it again.
                    listItemBinding.actionButton.setEnabled(false);
                    HashMap<String, Boolean> hashMap = fragment.checkedIds;
                    if (hashMap != null) {
                        Set<String> keySet = hashMap.keySet();
                        Intrinsics.checkNotNullExpressionValue(keySet, "checkedIds.keys");
                        Collection arrayList = new ArrayList();
                        // Collect only the ids that are checked
                        for (Object element : keySet) {
                            String key = (String) element;
                            // checkedIds is read from the fragment again on each pass, so the loop
                            // throws if the field is unset at that moment.
                            HashMap<String, Boolean> hashMap2 = fragment.checkedIds;
                            if (hashMap2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("checkedIds");
                                throw null;
                            }
                            Boolean bool = hashMap2.get(key);
                            // Both a null value and FALSE count as unchecked. For example, {"a":
                            // true, "b": false, "c": null} keeps only "a".
                            boolean checked = bool != null ? bool.booleanValue() : false;
                            if (checked) {
                                arrayList.add(element);
                            }
                        }
                        SelectCategoryViewModel selectCategoryViewModel = fragment.viewModel;
                        if (selectCategoryViewModel != null) {
                            // The checked ids go through joinToString into one String. With nothing
                            // checked, the request is still made with an empty collection.
                            String categoryIds = kotlin.collections.CollectionsKt.joinToString(arrayList, ", ", "", "", -1, "...", null);
                            // The handler holds the fragment, so the loaded result is applied to
                            // the screen that made the request.
                            SelectedAglHandler callback = new SelectedAglHandler(fragment);
                            // With "a" and "c" checked, categoryIds is "a, c", and the order
                            // follows HashMap iteration rather than the order of the list.
                            selectCategoryViewModel.repository.loadScheduleListByCategory(categoryIds, new ScheduleListByCategoryCallback(callback));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("checkedIds");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            default: {
                SelectCategoryFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Pops one destination off the back stack and makes no request.
                NavHostFragment.findNavController(fragment).navigateUp();
                return;
            }
        }
    }
}
