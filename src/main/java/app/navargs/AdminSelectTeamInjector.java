/*
 * Declares the hook that InjectableFragment calls to inject an AdminSelectTeamFragment.
 */
package app.navargs;

import com.telmerix.activityscheduler.dashboard.new_attendance.common.AdminSelectTeamFragment;

public interface AdminSelectTeamInjector {
    void inject(AdminSelectTeamFragment adminSelectTeamFragment);
}
