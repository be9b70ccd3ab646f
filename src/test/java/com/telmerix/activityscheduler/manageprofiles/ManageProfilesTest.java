package com.telmerix.activityscheduler.manageprofiles;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import app.databinding.CardListBinding;
import app.prefs.SetupSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
import com.telmerix.activityscheduler.setup.SetupActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A parent signed in at Northview manages the profiles of his e-mail (his child at Riverside is seeded) and adds one from another school. */
@RunWith(RobolectricTestRunner.class)
public class ManageProfilesTest {
  private static View screen(Activity activity) {
    return activity.getWindow().getDecorView();
  }

  /** Signs greg.farrell in at Northview and opens his profile list (Jack Farrell at Riverside shows). */
  static FormActivity openManageProfiles() throws Exception {
    FormActivity activity = signIn("greg.farrell@mail.example", "Sophia Lambert");
    profileList(activity);
    Ui.waitUntil(() -> Ui.text(screen(activity), "Jack Farrell") != null);
    return activity;
  }

  /** Signs the e-mail in at Northview and opens the form, which shows the person shown. */
  private static FormActivity signIn(String email, String shown) throws Exception {
    Device.boot();
    Backend.start();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    FirebaseAuth.getInstance().signInForStandIn(email);
    FormActivity activity = Robolectric.buildActivity(FormActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), FormActivity.class)).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(activity), shown) != null);
    return activity;
  }

  /** Opens the profile list of the signed-in person. */
  private static void profileList(FormActivity activity) throws Exception {
    shadowOf(activity).clickMenuItem(R.id.profileFragment);
    Ui.waitUntil(() -> Ui.text(screen(activity), "Manage profiles") != null);
    Fragment profile = activity.getSupportFragmentManager().findFragmentById(R.id.health_screening_form_nav_host_fragment)
        .getChildFragmentManager().getPrimaryNavigationFragment();
    Ui.click(DataBindingUtil.<CardListBinding>getBinding(profile.requireView()).roleCount);
  }

  private static void pick(Activity activity, String text) throws Exception {
    Ui.waitUntil(() -> Ui.text(screen(activity), text) != null);
    Ui.tapRow(screen(activity), text);
  }

  /** Signs julie.tucker in at Northview, taps Add profile and picks the school in the setup chooser: the form it reopens. */
  private static FormActivity addProfileFrom(String state, String school) throws Exception {
    FormActivity activity = signIn("julie.tucker@mail.example", "Evan Tucker");
    profileList(activity);
    Ui.waitUntil(() -> Ui.text(screen(activity), "Northview High School") != null);
    shadowOf(activity).clickMenuItem(1); // "Add profile"
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(SetupActivity.class.getName(), chooser.getComponent().getClassName());
    SetupActivity setupActivity = Robolectric.buildActivity(SetupActivity.class, chooser).setup().get();
    Ui.search(screen(setupActivity), state.toLowerCase());
    pick(setupActivity, state);
    pick(setupActivity, school);
    return Robolectric.buildActivity(FormActivity.class, shadowOf(setupActivity).getNextStartedActivity()).setup().get();
  }

  @Test public void choosingAPersonAtAnotherSchoolRestartsTheFormForThatPerson() throws Exception {
    FormActivity activity = openManageProfiles();
    assertNotNull(Ui.text(screen(activity), "Riverside High School"));
    Ui.click(Ui.text(screen(activity), "Jack Farrell"));
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(FormActivity.class.getName(), next.getComponent().getClassName());
    FormActivity restarted = Robolectric.buildActivity(FormActivity.class, next).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(restarted), "Jack Farrell") != null);
    assertNotNull(Ui.text(screen(restarted), "ID: RS28105"));
  }

  @Test public void addingAProfileFromAnotherSchoolListsItsPeople() throws Exception {
    FormActivity added = addProfileFrom("Ohio", "Fairview High School");
    Ui.waitUntil(() -> Ui.text(screen(added), "Riley Ortiz") != null);
    profileList(added);
    Ui.waitUntil(() -> Ui.text(screen(added), "Fairview High School") != null);
    assertNotNull(Ui.text(screen(added), "Riley Ortiz"));
    assertNotNull(Ui.text(screen(added), "Evan Tucker"));
  }

  @Test public void aSchoolWithoutAccountsOfThatEmailShowsTheFailure() throws Exception {
    addProfileFrom("Michigan", "Cedar Falls High School");
    Ui.waitUntil(() -> Ui.dialog() != null);
    assertNotNull(Ui.text(Ui.dialog(), "Sign-up failed:  No account with this e-mail at that school"));
  }
}
