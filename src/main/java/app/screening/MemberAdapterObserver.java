/*
 * Observers that refill a sign-in fragment's member-type drop-down from the
 * health_sign_in_member_type string array. Variant 0 reacts to a new ScreeningSetting and shows
 * either the whole array or everything after its first three entries. Other variants react to a
 * Boolean trigger and keep only entries 0 and 2, depending on which groups the fragment's current
 * setting includes. Both paths finish by replacing the adapter's filtered items and running its
 * filter with a null constraint.
 */
package app.screening;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SignInFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

import app.form.DropDownAdapter;
import app.model.ScreeningSetting;

@SuppressWarnings("rawtypes")
public final class MemberAdapterObserver implements Observer {

    public final int variant;
    public final DropDownAdapter memberAdapter;
    public final SignInFragment fragment;

    public MemberAdapterObserver(DropDownAdapter memberAdapter, SignInFragment fragment, int variant) {
        this.variant = variant;
        this.memberAdapter = memberAdapter;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object object) {

        switch (variant) {
            case 0:
                {
                    DropDownAdapter adaptMember = this.memberAdapter;
                    Fragment fragt = this.fragment;
                    // A null setting leaves the adapter unchanged.
                    ScreeningSetting setting = (ScreeningSetting) object;
                    if (setting != null) {
                        List items;
                        if (setting.isStaffIncluded()) {
                            String[] array = fragt.getResources().getStringArray(R.array.health_sign_in_member_type);
                            items = kotlin.collections.ArraysKt.toList(array);
                        } else {
                            // All member types except the first three
                            int len;
                            String[] array = fragt.getResources().getStringArray(R.array.health_sign_in_member_type);
                            // Keeping the last length minus three entries drops exactly the first
                            // three. An array of three or fewer entries clamps to zero and yields
                            // an empty list.
                            len = array.length - 3;
                            if (len < 0) len = 0;
                            if(len >= 0){
                                if (len == 0) items = EmptyList.INSTANCE;
                                else{
                                    int n = array.length;
                                    if (len >= n) items = kotlin.collections.ArraysKt.toList(array);
                                    else if (len == 1) items = kotlin.collections.CollectionsKt.listOf(array[n - 1]);
                                    else {
                                        // Copies the tail of the array: for a five-entry array len
                                        // is 2, so the loop copies indices 3 and 4.
                                        ArrayList<String> arrayList = new ArrayList<>(len);
                                        for (int i = n - len; i < n; i++)
                                            arrayList.add(array[i]);
                                        items = arrayList;
                                    }
                                }
                                items = kotlin.collections.CollectionsKt.toList(items);
                            } else throw new IllegalArgumentException("Requested element count " + len + " is less than zero.");
                        }
                        adaptMember.setFilteredItems(items);
                        new DropDownAdapter.DropDownFilter(adaptMember).filter(null);
                    }
                    return;
                }

            default:
                {
                    DropDownAdapter adaptMember = this.memberAdapter;
                    SignInFragment fragt = this.fragment;
                    Boolean bool = (Boolean) object;
                    // Only a true value rebuilds the list; null or false leaves the adapter
                    // untouched.
                    if (bool != null && bool) {
                        String[] array = fragt.getResources().getStringArray(R.array.health_sign_in_member_type);
                        ArrayList<String> arrayList = new ArrayList<>();
                        int index = 0;
                        // Entry 0 is kept when staff is included, entry 2 when others are included
                        for (String item : array) {
                            int next = index + 1;
                            FormActivityViewModel viewModel = fragt.actViewModel;
                            // The setting is read from the activity view model for each element
                            // rather than passed in. If it is null, or it includes neither staff
                            // nor others, no entry is kept and the adapter receives an empty list.
                            ScreeningSetting setting = viewModel.covidForm.getValue();
                            boolean include;
                            if (setting != null) {
                                Boolean sign;
                                // Example: with both groups included and a four-entry array,
                                // indices 0 and 2 are kept and indices 1 and 3 are dropped;
                                // entries past index 2 are never kept.
                                if (setting.isStaffIncluded() && setting.isOtherIncluded()) sign = (index == 0 || index == 2);
                                else if (setting.isStaffIncluded()) sign = (index == 0);
                                else if (setting.isOtherIncluded()) sign = (index == 2);
                                else sign = null;
                                if (sign != null) include = sign;
                                else include = false;
                            } else include = false;
                            if (include) arrayList.add(item);
                            index = next;
                        }
                        adaptMember.setFilteredItems(kotlin.collections.CollectionsKt.toList(arrayList));
                        new DropDownAdapter.DropDownFilter(adaptMember).filter(null);
                    }
                    return;
                }
        }
    }
}
