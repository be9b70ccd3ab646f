/*
 * Tracks whether fields on a screening detail form differ from a stored entry, and accepts every
 * change. When the fragment's selected id matches the entry's id, it compares the new value with
 * the entry. Mode 0 compares against the flag-derived baseline and records the result in
 * formChanged. Every other mode compares against the email and records it in emailChanged.
 */
package app.form;

import androidx.preference.Preference;

import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDetailFragment;

import app.model.ScreeningEntry;
import kotlin.jvm.internal.Intrinsics;

public final class ScreeningPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final int mode;
    public final ScreeningDetailFragment fragment;
    public final ScreeningEntry entry;

    @Override
    public final boolean onPreferenceChange(Preference pref, Object newValue) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(entry, "$entry");
                ScreeningDetailViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                Integer selectedId = viewModel.selectedIdLive.getValue();
                // With no selected id, or a different entry selected, both fragment flags keep
                // their earlier values.
                if (selectedId != null && selectedId == entry.getId()) {
                    // The baseline is true for entry flags 7 and 9 (cleared, no red flag) and false otherwise.
                    // The form counts as changed when the new value is not equal to that Boolean,
                    // so a non-Boolean value always sets formChanged to true.
                    fragment.formChanged = !Intrinsics.areEqual((entry.getFlag() == 7 || entry.getFlag() == 9), newValue);
                }
                // Returning true lets the preference keep the new value, whether or not it matches
                // the entry.
                return true;
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(entry, "$entry");
                ScreeningDetailViewModel viewModel2 = fragment.viewModel;
                if (viewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                Integer selectedId2 = viewModel2.selectedIdLive.getValue();
                if (selectedId2 != null && selectedId2 == entry.getId()) {
                    // areEqual tolerates null, so a null email counts as unchanged only when the
                    // new value is also null. A new value identical to the stored email gives
                    // false.
                    fragment.emailChanged = !Intrinsics.areEqual(entry.getEmail(), newValue);
                }
                return true;
        }
    }

    public ScreeningPreferenceChangeListener(ScreeningDetailFragment fragment, ScreeningEntry entry, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.entry = entry;
    }
}
