/*
 * Handles item taps in three drop-down lists of the filter screen, chosen by kind. Kind 0 (sort
 * order) and the default kind (status) map the tapped position onto a string-array resource, store
 * the value in the fragment's FilterViewModel and then copy it into the ReportFormViewModel, so
 * both view models hold the same choice. Kind 1 (activity) edits the keys of the fragment's
 * DropDownAdapter and derives a new activity filter string from them. It writes that string to the
 * FilterViewModel and asks the fragment to resolve the user type. It then hides the keyboard and
 * resets the adapter to single-select with a new filter pass. Each branch needs viewModel,
 * actViewModel or actAdapter to be set, or it throws UninitializedPropertyAccessException.
 */
package app.form;

import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.MutableLiveData;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterSelectionListener;

import app.broadcast.ContinuationHelper;
import app.model.MobSchoolInfo;
import app.form.DropDownAdapter.DropDownFilter;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Selects the branch in onItemClick: 0 for sort order, 1 for activity, and anything else for
     * status.
     */
    public final int kind;
    public final FilterFragment fragment;
    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        switch (kind) {
            case 0: {
                // Throws NullPointerException if the listener was built with a null fragment.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FilterViewModel filterViewModel = fragment.viewModel;
                if (filterViewModel != null) {
                    // List positions must line up with this array; a position past its end throws
                    // ArrayIndexOutOfBoundsException.
                    String[] stringArray = fragment.getResources().getStringArray(R.array.health_report_sort_by_values);
                    filterViewModel.sortBy.setValue(stringArray[position]);
                    ReportFormViewModel actViewModel = fragment.actViewModel;
                    if (actViewModel != null) {
                        MutableLiveData<String> sortLive = actViewModel.sortBy;
                        FilterViewModel filterViewModel1 = fragment.viewModel;
                        if (filterViewModel1 != null) {
                            // Copying after the first setValue keeps the ReportFormViewModel's
                            // sortBy equal to the filter view model's sortBy.
                            sortLive.setValue(filterViewModel1.sortBy.getValue());
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            }

            case 1: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                DropDownAdapter dropDownAdapter2 = fragment.actAdapter;
                if (dropDownAdapter2 != null) {
                    // The cast assumes every item in the adapter is a MobSchoolInfo.
                    MobSchoolInfo schoolInfo = (MobSchoolInfo) dropDownAdapter2.items.get(position);
                    String value = schoolInfo.getValue();
                    String sub;
                    // Works out the new activity filter value for the tapped entry
                    resolve:
                    {
                        // Entries with a non-empty value take part in multi-selection. Entries
                        // with a null or empty value instead yield a school-and-sub id pair
                        // further down.
                        if (value != null && !(value.length() == 0)) {
                            DropDownAdapter dropDownAdapter = fragment.actAdapter;
                            if (dropDownAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                                throw null;
                            }
                            Map<String, Boolean> map = dropDownAdapter.selectedIds;
                            String selectAll = schoolInfo.getValue();
                            // A key missing from selectedIds reads as null and counts as
                            // unchecked, the same as false.
                            Boolean bool = map.get(selectAll);
                            // An unchecked entry whose value fails the contains test against
                            // health_report_filter_activity_value gets checked. The filter is then
                            // rebuilt from all checked keys, with "," as the separator argument to
                            // joinToString.
                            if (bool == null || !bool.booleanValue()) {
                                //Array of activity values given in health_report_filter_activity_value
                                String[] stringArray = fragment.getResources().getStringArray(R.array.health_report_filter_activity_value);

                                Intrinsics.checkNotNullExpressionValue(stringArray, "resources\n              \u2026rt_filter_activity_value)");
                                if (!ArraysKt.contains(stringArray, schoolInfo.getValue())) {
                                    DropDownAdapter dropDownAdapter3 = fragment.actAdapter;
                                    if (dropDownAdapter3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                                        throw null;
                                    }
                                    String key = schoolInfo.getValue();
                                    Intrinsics.checkNotNull(key);
                                    // The key is stored as true before the join, so the tapped
                                    // value is part of the new filter string.
                                    dropDownAdapter3.selectedIds.put(key, true);
                                    DropDownAdapter dropDownAdapter4 = fragment.actAdapter;
                                    if (dropDownAdapter4 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                                        throw null;
                                    }
                                    // The adapter is told to redraw right after the key is stored,
                                    // so the new check state shows before the list is filtered
                                    // again below.
                                    dropDownAdapter4.notifyDataSetChanged();
                                    DropDownAdapter dropDownAdapter5 = fragment.actAdapter;
                                    if (dropDownAdapter5 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                                        throw null;
                                    }
                                    Set selItems = dropDownAdapter5.selectedIds.keySet();
                                    Intrinsics.checkNotNullExpressionValue(selItems, "actAdapter.selectedIds.keys");
                                    // The arguments are separator, prefix, postfix, a limit of -1
                                    // for no limit, truncation text and no transform, so keys a
                                    // and b give a,b. Every key in selectedIds is joined, whatever
                                    // Boolean it maps to.
                                    sub = CollectionsKt.joinToString(selItems, ",", "", "", -1, "...", null);
                                    break resolve;
                                }
                            }
                            // Reached for an entry that is already checked, or for one that passes
                            // the contains test. An entry failing the test is unchecked, and the
                            // filter is rebuilt from the remaining keys.
                            String[] stringArray = fragment.getResources().getStringArray(R.array.health_report_filter_activity_value);
                            Intrinsics.checkNotNullExpressionValue(stringArray, "resources.getStringArray\u2026rt_filter_activity_value)");
                            // Worked case: with keys a and b present and removeChecked dropping a,
                            // tapping a again leaves the filter as b.
                            if (!ArraysKt.contains(stringArray, schoolInfo.getValue())) {
                                DropDownAdapter dropDownAdapter6 = fragment.actAdapter;
                                if (dropDownAdapter6 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                                    throw null;
                                }
                                String str = schoolInfo.getValue();
                                Intrinsics.checkNotNull(str);
                                // removeChecked runs before the join, so the joined string
                                // reflects the adapter's keys after the removal. An empty result
                                // is replaced further down, where the filter is stored.
                                dropDownAdapter6.removeChecked(str);
                                DropDownAdapter dropDownAdapter7 = fragment.actAdapter;
                                if (dropDownAdapter7 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                                    throw null;
                                }
                                dropDownAdapter7.notifyDataSetChanged();
                                DropDownAdapter dropDownAdapter8 = fragment.actAdapter;
                                if (dropDownAdapter8 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                                    throw null;
                                }
                                Set selItems1 = dropDownAdapter8.selectedIds.keySet();
                                Intrinsics.checkNotNullExpressionValue(selItems1, "actAdapter.selectedIds.keys");
                                sub = CollectionsKt.joinToString(selItems1, ",", "", "", -1, "...", null);
                                break resolve;
                            }
                            // A value that passes the contains test becomes the whole filter on its
                            // own, instead of joining the other checked keys.
                            DropDownAdapter dropDownAdapter9 = fragment.actAdapter;
                            if (dropDownAdapter9 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                                throw null;
                            }
                            // The adapter is notified after removeChecked, so any change to its
                            // check state is redrawn before the filter is stored.
                            dropDownAdapter9.removeChecked("");
                            DropDownAdapter dropDownAdapter10 = fragment.actAdapter;
                            if (dropDownAdapter10 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                                throw null;
                            }
                            dropDownAdapter10.notifyDataSetChanged();
                            sub = schoolInfo.getValue();
                            Intrinsics.checkNotNull(sub);
                            break resolve;
                        }
                        // For an entry without a value, the filter is schoolId, a hyphen and
                        // subId. For example, schoolId 12 and subId 3 give 12-3, and a null
                        // schoolId gives the literal text null.
                        String schlGlId = schoolInfo.getSchoolId();
                        if (schlGlId == null || (sub = schlGlId + '-' + schoolInfo.getSubId()) == null) {
                            sub = "null";
                        }
                    }
                    FilterViewModel filterVM = fragment.viewModel;
                    if (filterVM != null) {
                        // The view model is checked only after the adapter has been changed, so a
                        // missing viewModel throws after the check state was already updated.
                        MutableLiveData<String> active = filterVM.activityFilter;
                        // An empty result is replaced with ArraysKt.last applied to the activity values
                        // array before it is stored.
                        if (!(sub.length() > 0)) {
                            String[] stringArray1 = fragment.getResources().getStringArray(R.array.health_report_filter_activity_value);
                            Intrinsics.checkNotNullExpressionValue(stringArray1, "resources.getStringArray\u2026rt_filter_activity_value)");

                            // This covers the case where every key was removed and the join
                            // produced an empty string. ArraysKt.last throws
                            // NoSuchElementException if the array is empty.
                            sub = ArraysKt.last(stringArray1);
                        }
                        // setValue must run on the main thread, and it notifies active observers
                        // before resolveUserType is called.
                        active.setValue(sub);

                        // The stored value is read back with a null-to-empty fallback, matching
                        // the apply and save buttons. FilterSelectionListener is given the
                        // fragment to continue once the user type is resolved.
                        String userT = filterVM.activityFilter.getValue();
                        if (userT == null) {
                            userT = "";
                        }
                        fragment.resolveUserType(userT, new  FilterSelectionListener(fragment));
                        ContinuationHelper.hideKeyboard(fragment);
                        DropDownAdapter actAdapter = fragment.actAdapter;
                        if (actAdapter != null) {
                            // Turning off multiSelect and running DropDownFilter with a null
                            // constraint happen after the filter is stored, so the list refresh is
                            // requested only once the new selection is in the view model.
                            actAdapter.multiSelect = false;
                            new DropDownFilter(actAdapter).filter(null);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                            throw null;
                        }

                        return;
                    }
                    else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                       throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                    throw null;
                }
            }

            default: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FilterViewModel viewModel = fragment.viewModel;
                if (viewModel != null) {
                    // Status works like sort order: the position indexes
                    // health_report_filter_status_values, and the same value is then mirrored into
                    // actViewModel.status.
                    String[] stringArray = fragment.getResources().getStringArray(R.array.health_report_filter_status_values);
                    viewModel.status.setValue(stringArray[position]);
                    ReportFormViewModel actViewModel = fragment.actViewModel;
                    if (actViewModel != null) {
                        androidx.lifecycle.MutableLiveData<String> statusLive = actViewModel.status;
                        FilterViewModel filterViewModel = fragment.viewModel;
                        if (filterViewModel != null) {
                            statusLive.setValue(filterViewModel.status.getValue());
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            }
        }
    }

    public FilterItemClickListener(FilterFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
