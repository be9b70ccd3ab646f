/*
 * Handles a switch toggle for one of two owners, chosen by the constructor used. For a
 * ProfileFragment, turning the switch on while the pinCode flag is FALSE opens a
 * ReminderTimeDialog seeded from the stored hour, minute and weekdays. Turning it off while the
 * flag is TRUE cancels the reminder, disables DeviceBootReceiver and stores the flag as off. For a
 * TwoWaySwitchPreference the new state is copied into the preference. The fragment's actViewModel
 * must be initialized before any fragment toggle, or an UninitializedPropertyAccessException is
 * thrown.
 */
package app.screening;

import android.content.ComponentName;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.preference.Preference;

import app.data.PrefsStore;
import app.data.ReminderTimeDialog;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ProfileFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ReminderTimeListener;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.TwoWaySwitchPreference;
import com.telmerix.activityscheduler.dashboard.health_screening.notification.DeviceBootReceiver;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

// switchId selects which handler body runs.
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int switchId;
    public final Object owner;

    public CheckedChangeHandler(ProfileFragment profileFragment) {
        this.switchId = 0;
        this.owner = profileFragment;
    }

    /**
     * Preference owner: switchId 1 goes to the default branch, which mirrors the checked state.
     */
    public CheckedChangeHandler(TwoWaySwitchPreference switchPreference) {
        this.switchId = 1;
        this.owner = switchPreference;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (switchId) {
            case 0: {
                ProfileFragment fragment = (ProfileFragment) owner;
                int DEFAULT_VALUE = ProfileFragment.DEFAULT_VALUE;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Built for both directions: the on path hands it to ReminderTimeListener, and the
                // off path disables it.
                ComponentName componentName = new ComponentName(buttonView.getContext(), DeviceBootReceiver.class);
                if (isChecked) {
                    FormActivityViewModel activityViewModel = fragment.actViewModel;
                    if (activityViewModel != null) {
                        // Only a flag of exactly FALSE opens the picker; TRUE or a null value
                        // leaves the switch change without any dialog.
                        if (Intrinsics.areEqual(activityViewModel.pinCode.getValue(), Boolean.FALSE)) {
                            FormActivityViewModel activityViewModel2 = fragment.actViewModel;
                            if (activityViewModel2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                                throw null;
                            }
                            int reminderHour = activityViewModel2.repository.prefsStore.getReminderHour(7);
                            FormActivityViewModel activityViewModel3 = fragment.actViewModel;
                            if (activityViewModel3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                                throw null;
                            }
                            int reminderMinute = activityViewModel3.repository.prefsStore.getReminderMinute(0);
                            FormActivityViewModel activityViewModel4 = fragment.actViewModel;
                            if (activityViewModel4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                                throw null;
                            }
                            PrefsStore prefsStore = activityViewModel4.repository.prefsStore;
                            Objects.requireNonNull(prefsStore);
                            // Weekdays are stored as one comma-separated string with "1,2,3,4,5"
                            // as the default. For example, a stored "1,3" splits into ["1", "3"],
                            // and the default splits into five entries.
                            String storedDays = prefsStore.prefs.getString("reminder_days", "1,2,3,4,5");
                            List emptyList;
                            // A null stored string and a null result both fall back to
                            // emptyList(), so "days" is never null.
                            if (storedDays != null) {
                                // Splitting keeps empty pieces, so an empty stored string yields a
                                // one-element list holding "" rather than an empty list.
                                emptyList = CollectionsKt.toList(StringsKt.split(storedDays, new String[]{","}, false, 0));
                                if (emptyList == null) {
                                    emptyList = CollectionsKt.emptyList();
                                }
                            } else {
                                emptyList = CollectionsKt.emptyList();
                            }
                            
                            Intrinsics.checkNotNullParameter(emptyList, "days");
                            ReminderTimeDialog reminderTimeDialog = new ReminderTimeDialog();
                            // Arguments travel in a Bundle under "hour", "minute" and "days". The
                            // list is copied into an ArrayList because putStringArrayList takes
                            // that type.
                            Bundle bundle = new Bundle();
                            bundle.putInt("hour", reminderHour);
                            bundle.putInt("minute", reminderMinute);
                            bundle.putStringArrayList("days", new ArrayList<>(emptyList));
                            reminderTimeDialog.setArguments(bundle);
                            // Choosing a time is handed to ReminderTimeListener along with the
                            // fragment, the boot-receiver component and the checked state; this
                            // method schedules nothing on the on path.
                            reminderTimeDialog.onTimeSet = new ReminderTimeListener(fragment, componentName, isChecked);
                            // Dismissing the picker sets the fragment view model's agreedToTerms
                            // to FALSE. The lambda returns Unit as the Kotlin function type
                            // requires.
                            reminderTimeDialog.onDismiss = () -> { fragment.viewModel.agreedToTerms.setValue(Boolean.FALSE); return kotlin.Unit.INSTANCE; };
                            
                            // The dialog is shown only while the fragment is attached, because
                            // getParentFragmentManager throws otherwise; a detached fragment drops
                            // the toggle without a dialog.
                            if (fragment.isAdded()) {
                                reminderTimeDialog.show(fragment.getParentFragmentManager(), "day-time-picker");
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                } else {
                    FormActivityViewModel activityViewModel = fragment.actViewModel;
                    if (activityViewModel != null) {
                        // Turning off acts only when the flag is exactly TRUE; FALSE or null
                        // leaves all state untouched.
                        if (Intrinsics.areEqual(activityViewModel.pinCode.getValue(), Boolean.TRUE)) {
                            // Passes false with a zero hour and minute, the same call
                            // ScreeningDialogListener makes when its reminder is turned off.
                            DeviceBootReceiver.scheduler.scheduleReminder(fragment.requireContext(), false, 0, 0);
                            // State 2 is COMPONENT_ENABLED_STATE_DISABLED and flag 1 is
                            // DONT_KILL_APP, so the boot receiver is disabled without killing the
                            // app process.
                            fragment.requireContext().getPackageManager().setComponentEnabledSetting(componentName, 2, 1);
                            FormActivityViewModel actViewModel5 = fragment.actViewModel;
                            if (actViewModel5 != null) {
                                actViewModel5.setReminderEnabled(isChecked);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                                throw null;
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                }
                return;
            }
            default: {
                TwoWaySwitchPreference preference = (TwoWaySwitchPreference) owner;
                Intrinsics.checkNotNullParameter(preference, "this$0");
                // The preference takes on the switch's new state directly; no reminder logic runs
                // for this owner.
                preference.setChecked(isChecked);
                return;
            }
        }
    }
}
