package com.telmerix.activityscheduler.testsupport;

import androidx.fragment.app.Fragment;
import app.prefs.SetupSettings;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the new public view (newpv DashboardActivity) for a school, as the new setup leaves it. */
public final class PublicView {
  private PublicView() {
  }

  /** Boots the device, stores the school in prefSetup, starts the main menu and waits for its cards. */
  public static DashboardActivity open(String genie, String schoolId, String schoolName) throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId(genie);
    setup.setSchoolId(schoolId);
    setup.setSchoolName(schoolName);
    setup.commit2();
    DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "Calendar") != null);
    return activity;
  }

  /** The fragment the navigation host shows now. */
  public static Fragment shown(DashboardActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.newpv_nav_host_fragment)
        .getChildFragmentManager().getPrimaryNavigationFragment();
  }
}
