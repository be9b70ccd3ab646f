package com.telmerix.activityscheduler.inappupdate;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.tasks.Task;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.PublicView;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Both dashboards ask the update manager; Play Core's FakeAppUpdateManager stands for the Play Store. */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateTest {
  private static final String READY = "A new version of the app is ready to install";

  /** Play Core's fake with a flexible update of versionCode 2 offered and, if downloaded, fetched. */
  private static FakeAppUpdateManager store(Activity activity, boolean downloaded) throws Exception {
    FakeAppUpdateManager fake = new FakeAppUpdateManager(activity);
    fake.setUpdateAvailable(2);
    if (downloaded) {
      Task<AppUpdateInfo> info = fake.getAppUpdateInfo();
      Ui.waitUntil(info::isComplete);
      fake.startUpdateFlowForResult(info.getResult(), 0, activity, 1098);
      fake.userAcceptsUpdate();
      fake.downloadStarts();
      fake.downloadCompletes();
    }
    return fake;
  }

  /** Lets the looper and background work run for half a second. */
  private static void settle() throws Exception {
    long end = System.currentTimeMillis() + 500;
    Ui.waitUntil(() -> System.currentTimeMillis() > end);
  }

  /** The bottom sheet's update text, if the sheet shows. */
  private static TextView prompt() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog != null && dialog.isShowing() ? Ui.text(dialog.getWindow().getDecorView(), READY) : null;
  }

  private static ActivityController<DashboardActivity> adminDashboard() throws Exception {
    Device.boot();
    LegacyAdmin.school("OH", "201", "2001", "Fairview High School");
    Activity login = LegacyAdmin.login("lbrooks", "Fairview#2024");
    return Robolectric.buildActivity(DashboardActivity.class, shadowOf(login).getNextStartedActivity()).setup();
  }

  @Test public void legacyDashboardOffersADownloadedUpdateAndInstallsIt() throws Exception {
    ActivityController<DashboardActivity> controller = adminDashboard();
    DashboardActivity activity = controller.get();
    // the host's Play Core finds no update: nothing shows
    settle();
    assertNull(prompt());
    // an update downloaded earlier is offered when the dashboard comes back
    FakeAppUpdateManager fake = store(activity, true);
    activity.updateManager = fake;
    controller.pause().resume();
    Ui.waitUntil(() -> prompt() != null);
    Ui.click(Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Install"));
    assertTrue(fake.isInstallSplashScreenVisible());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test public void legacyDashboardShowsThePromptWhenADownloadEndsAndNotBefore() throws Exception {
    DashboardActivity activity = adminDashboard().get();
    FakeAppUpdateManager fake = store(activity, false);
    activity.updateManager = fake;
    fake.registerListener(activity.installStateListener);
    Task<AppUpdateInfo> info = fake.getAppUpdateInfo();
    Ui.waitUntil(info::isComplete);
    fake.startUpdateFlowForResult(info.getResult(), 0, activity, 1098);
    fake.userAcceptsUpdate();
    fake.downloadStarts();
    settle();
    assertNull(prompt());
    fake.downloadCompletes();
    Ui.waitUntil(() -> prompt() != null);
  }

  @Test public void newDashboardOffersADownloadedUpdateInASnackbarAndInstallsIt() throws Exception {
    com.telmerix.activityscheduler.newpv.main.DashboardActivity activity =
        PublicView.open("101", "1001", "Northview High School");
    View screen = activity.getWindow().getDecorView();
    settle();
    assertNull(Ui.text(screen, READY));
    FakeAppUpdateManager fake = store(activity, true);
    activity.mAppUpdateManager = fake;
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    Ui.waitUntil(() -> Ui.text(screen, READY) != null);
    Ui.click(Ui.text(screen, "Install"));
    assertTrue(fake.isInstallSplashScreenVisible());
  }
}
