package app.form;

import androidx.preference.Preference;

import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDetailFragment;

import app.model.ScreeningEntry;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shared change listener: mode 0 updates formChanged and any other mode updates emailChanged.
 * Flags change only when the entry is the one currently selected in the view model. It always
 * returns true, so the preference keeps the new value either way.
 */
public final class ScreeningPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final int mode;
    public final ScreeningDetailFragment fragment;
    public final ScreeningEntry entry;

    @Override
    public final boolean onPreferenceChange(Preference pref, Object change_thing_) {
        switch (mode) {
            case 0:
                ScreeningDetailFragment thisFrag_ = fragment;
                ScreeningEntry entry_ = entry;
                Intrinsics.checkNotNullParameter(thisFrag_, "this$0");
                Intrinsics.checkNotNullParameter(entry_, "$entry");
                ScreeningDetailViewModel model2_ = thisFrag_.viewModel;
                if (model2_ == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                Integer currId_ = model2_.selectedIdLive.getValue();
                if (currId_ != null && currId_ == entry_.getId()) {
                    // The baseline is true for entry flags 7 and 9 (cleared, no red flag) and false otherwise.
                    // The form counts as changed when the new value is not equal to that Boolean,
                    // so a non-Boolean value always sets formChanged to true.
                    thisFrag_.formChanged = !Intrinsics.areEqual((entry_.getFlag() == 7 || entry_.getFlag() == 9), change_thing_);
                }
                return true;
            default:
                ScreeningDetailFragment thisFrag_2 = fragment;
                ScreeningEntry entry_2 = entry;
                Intrinsics.checkNotNullParameter(thisFrag_2, "this$0");
                Intrinsics.checkNotNullParameter(entry_2, "$entry");
                ScreeningDetailViewModel model2_2 = thisFrag_2.viewModel;
                if (model2_2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                Integer currId_2 = model2_2.selectedIdLive.getValue();
                if (currId_2 != null && currId_2 == entry_2.getId()) {
                    // The email counts as changed whenever the new value differs from the entry's
                    // default. A null on either side is compared without throwing.
                    thisFrag_2.emailChanged = !Intrinsics.areEqual(entry_2.getEmail(), (Object) change_thing_);
                }
                return true;
        }
    }

    public ScreeningPreferenceChangeListener(ScreeningDetailFragment this$0, ScreeningEntry entry, int trigger) {
        mode = trigger;
        fragment = this$0;
        this.entry = entry;
    }
}
