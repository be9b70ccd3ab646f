/*
 * Runs one dialog action for a ScreeningFormFragment, chosen by switchId; the pressed button is
 * never read. Ids 0 and 1 and the default case wipe the preference screen's shared preferences,
 * then sign out, finish the activity or go back. Ids 2 and 3 turn the reminder on or off through
 * DeviceBootReceiver.scheduler, enable or disable that receiver, and store the flag on
 * actViewModel. Cases 0, 2 and 3 need actViewModel initialized, or an
 * UninitializedPropertyAccessException is thrown.
 */
package app.screening;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;

import com.firebase.ui.auth.AuthUI;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ScreeningFormFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.notification.DeviceBootReceiver;
import kotlin.jvm.internal.Intrinsics;

// switchId selects which dialog action runs.
public final class ScreeningDialogListener implements DialogInterface.OnClickListener {
    public final int switchId;
    public final ScreeningFormFragment owner;

    public ScreeningDialogListener(ScreeningFormFragment fragment, int switchId) {
        this.switchId = switchId;
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (switchId) {
            case 0:
                ScreeningFormFragment fragment = owner;
                int DEFAULT_REQUEST_CODE = ScreeningFormFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // apply() writes to disk asynchronously but updates the in-memory preferences at
                // once, so later reads in this process see them cleared.
                fragment.getPreferenceManager().getSharedPreferences().edit().clear().apply();
                // The dialog is dismissed before actViewModel is checked, so it closes even if the
                // steps below throw.
                dialog.dismiss();
                FormActivityViewModel viewModel = fragment.actViewModel;
                if (viewModel != null) {
                    // Sign-out order: cached data is cleared, the current participant is set to
                    // null, stored auth is cleared with an ignored completion callback, and then
                    // the Firebase UI sign-out runs.
                    viewModel.clearCached();
                    viewModel = fragment.actViewModel;
                    if (viewModel != null) {
                        viewModel.currentParticipant.setValue(null);
                        viewModel = fragment.actViewModel;
                        if (viewModel != null) {
                            viewModel.clearAuth(done -> kotlin.Unit.INSTANCE);
                            AuthUI.getInstance().signOut(fragment.requireContext());
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                break;
            case 1:
                ScreeningFormFragment fragment2 = owner;
                int DEFAULT_REQUEST_CODE2 = ScreeningFormFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                fragment2.getPreferenceManager().getSharedPreferences().edit().clear().apply();
                dialog.dismiss();
                fragment2.requireActivity().finish();
                break;
            case 2:
                ScreeningFormFragment fragment3 = owner;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                DeviceBootReceiver.Scheduler scheduler = DeviceBootReceiver.scheduler;
                Context context = fragment3.requireContext();
                FormActivityViewModel viewModel2 = fragment3.actViewModel;
                if (viewModel2 != null) {
                    // The reminder is scheduled at the stored hour and minute, which are passed
                    // unchanged to scheduleReminder with enabled set to true.
                    int reminderHour = viewModel2.repository.prefsStore.getReminderHour(7);
                    viewModel2 = fragment3.actViewModel;
                    if (viewModel2 != null) {
                        int reminderMinute = viewModel2.repository.prefsStore.getReminderMinute(0);
                        scheduler.scheduleReminder(context, true, reminderHour, reminderMinute);
                        ComponentName componentName = new ComponentName(fragment3.requireContext(), DeviceBootReceiver.class);
                        // State 1 is COMPONENT_ENABLED_STATE_ENABLED and flag 1 is DONT_KILL_APP;
                        // case 3 reverses this with state 2.
                        fragment3.requireContext().getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                        viewModel2 = fragment3.actViewModel;
                        if (viewModel2 != null) {
                            viewModel2.setReminderEnabled(true);
                            // Dismiss runs last here, so an unset actViewModel at this point
                            // leaves the dialog open even though the reminder is already scheduled
                            // and the receiver enabled.
                            dialog.dismiss();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                break;
            case 3:
                ScreeningFormFragment fragment4 = owner;
                Intrinsics.checkNotNullParameter(fragment4, "this$0");
                // Turning off mirrors case 2: schedule with false and a zero time, disable the
                // receiver, store false, then dismiss.
                DeviceBootReceiver.scheduler.scheduleReminder(fragment4.requireContext(), false, 0, 0);
                ComponentName componentName2 = new ComponentName(fragment4.requireContext(), DeviceBootReceiver.class);
                fragment4.requireContext().getPackageManager().setComponentEnabledSetting(componentName2, 2, 1);
                FormActivityViewModel viewModel3 = fragment4.actViewModel;
                if (viewModel3 != null) {
                    viewModel3.setReminderEnabled(false);
                    dialog.dismiss();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                break;
            default:
                ScreeningFormFragment fragment5 = owner;
                Intrinsics.checkNotNullParameter(fragment5, "this$0");
                fragment5.getPreferenceManager().getSharedPreferences().edit().clear().apply();
                dialog.dismiss();
                // Unlike id 1, this goes through the activity's back handling instead of finishing
                // it outright.
                fragment5.requireActivity().onBackPressed();
                break;
        }
    }
}
