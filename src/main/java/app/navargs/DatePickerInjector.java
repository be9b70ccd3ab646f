/*
 * Declares the hook that InjectableBottomSheet calls to inject a DatePickerDialogFragment.
 */
package app.navargs;

import com.telmerix.activityscheduler.dashboard.new_attendance.common.DatePickerDialogFragment;

public interface DatePickerInjector {
    void inject(DatePickerDialogFragment datePickerDialogFragment);
}
