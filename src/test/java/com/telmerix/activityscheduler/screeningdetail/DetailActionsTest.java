package com.telmerix.activityscheduler.screeningdetail;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.data.PrefsStore;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ManageActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An AD on a screening's detail changes a member's type, a student's e-mail and blocks an e-mail. */
@RunWith(RobolectricTestRunner.class)
public class DetailActionsTest {
  /** The AD signs in on the legacy login (it stores the token and the AD flag), then opens yesterday's screening in row of the given type. */
  private static Activity openDetail(String type, String row, String shown) throws Exception {
    Device.boot();
    LegacyAdmin.school("1", "101", "1001", "Northview High School");
    LegacyAdmin.login("jwalker", "Northview#2024");
    PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
    prefs.prefs.edit().putString("filter_date", java.time.LocalDate.now().minusDays(1).toString())
        .putString("filter_type", type).apply();
    Activity activity = Robolectric.buildActivity(ManageActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), row) != null);
    Ui.click(Ui.text(activity.getWindow().getDecorView(), row));
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), shown) != null);
    return activity;
  }

  private static Activity openList(String type, String row) throws Exception {
    new PrefsStore(RuntimeEnvironment.getApplication()).prefs.edit().putString("filter_type", type).apply();
    Activity activity = Robolectric.buildActivity(ManageActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), row) != null);
    return activity;
  }

  private static void changeEmail(Activity activity, String email) throws Exception {
    View root = activity.getWindow().getDecorView();
    Ui.click(Ui.text(root, "Edit e-mail"));
    ((EditText) Ui.dialog().findViewById(R.id.email_edit)).setText(email);
    Ui.click(Ui.text(Ui.dialog(), "Send"));
    Ui.waitUntil(() -> Ui.text(root, "Change success") != null);
  }

  @Test public void adminChangesAStudentsEmail() throws Exception {
    Activity activity = openDetail("student", "Chloe Hughes (NV27020)", "ID: NV27020");
    changeEmail(activity, "chloe.new@mail.example");
    // The stub stored it: the detail reloads and shows the new address.
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "E-mail: chloe.new@mail.example") != null);
    changeEmail(activity, "chloe.hughes@students.northview.example");
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "E-mail: chloe.hughes@students.northview.example") != null);
  }

  @Test public void adminChangesAStaffMembersType() throws Exception {
    Activity activity = openDetail("staff", "Janet Walker (staff)", "Change");
    View root = activity.getWindow().getDecorView();
    Ui.click(Ui.text(root, "Change"));
    Ui.tapRow(Ui.dialog(), "Coach");
    Ui.waitUntil(() -> "Account transferred".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    // The stub stored it: yesterday's coach screenings now list Janet; then she goes back to staff.
    Activity coaches = openList("coach", "Janet Walker (coach)");
    Ui.click(Ui.text(coaches.getWindow().getDecorView(), "Janet Walker (coach)"));
    Ui.waitUntil(() -> Ui.text(coaches.getWindow().getDecorView(), "Change") != null);
    org.robolectric.shadows.ShadowToast.reset();
    Ui.click(Ui.text(coaches.getWindow().getDecorView(), "Change"));
    Ui.tapRow(Ui.dialog(), "Staff");
    Ui.waitUntil(() -> "Account transferred".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
  }

  @Test public void adminBlocksASubmittersEmail() throws Exception {
    Activity activity = openDetail("student", "Emma Gallagher (NV28021)", "ID: NV28021");
    View root = activity.getWindow().getDecorView();
    String email = email(root);
    showBlockButton(activity);
    Ui.click(Ui.text(root, "Block julie.gallagher@mail.example"));
    assertNotNull(Ui.text(Ui.dialog(), "Block " + email + " from health screening?"));
    Ui.click(Ui.text(Ui.dialog(), "Yes"));
    Ui.waitUntil(() -> Ui.text(root, "The e-mail has been blocked") != null);
    // The stub stored it; put the shared store back as it was.
    String token = new PrefsStore(RuntimeEnvironment.getApplication()).getApiJwt();
    String deleted = Backend.callAs(token, "mobDhsDeleteScreeningBlacklist", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_email", email).toString();
    org.junit.Assert.assertTrue(deleted, deleted.contains("\"code\":200"));
  }

  /** The member's e-mail the detail's profile panel shows. */
  private static String email(View root) {
    for (String text : Ui.texts(root)) if (text.startsWith("E-mail: ")) return text.substring(8);
    throw new AssertionError("no e-mail shown");
  }

  /** Scrolls the detail's preference list to its end, where the AD's Block button sits. */
  private static void showBlockButton(Activity activity) {
    androidx.fragment.app.Fragment host = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
        .findFragmentById(R.id.health_screening_manage_nav_host_fragment);
    androidx.preference.PreferenceFragmentCompat detail =
        (androidx.preference.PreferenceFragmentCompat) host.getChildFragmentManager().getPrimaryNavigationFragment();
    RecyclerView items = detail.getListView();
    items.scrollToPosition(items.getAdapter().getItemCount() - 1);
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  @Test public void blockingAnAddressAlreadyBlockedShowsTheFailure() throws Exception {
    Activity activity = openDetail("student", "Emma Gallagher (NV28021)", "ID: NV28021");
    View root = activity.getWindow().getDecorView();
    String email = email(root);
    String token = new PrefsStore(RuntimeEnvironment.getApplication()).getApiJwt();
    Backend.callAs(token, "mobDhsAddScreeningBlacklist", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_email", email, "mob_reason", "test");
    try {
      showBlockButton(activity);
      Ui.click(Ui.text(root, "Block julie.gallagher@mail.example"));
      Ui.click(Ui.text(Ui.dialog(), "Yes"));
      Ui.waitUntil(() -> Ui.dialog() != null && Ui.text(Ui.dialog(), "The e-mail could not be blocked") != null);
      assertNotNull(Ui.text(Ui.dialog(), "Manage blacklist"));
    } finally {
      Backend.callAs(token, "mobDhsDeleteScreeningBlacklist", "mob_conf_genie", "101", "mob_school_id", "1001",
          "mob_email", email);
    }
  }
}
