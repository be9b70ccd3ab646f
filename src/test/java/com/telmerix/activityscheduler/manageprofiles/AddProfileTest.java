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

/** G4: a parent signed in at Northview adds the profile of her other child at Fairview through the setup chooser. */
@RunWith(RobolectricTestRunner.class)
public class AddProfileTest {
  private static View screen(Activity activity) {
    return activity.getWindow().getDecorView();
  }

  /** Opens the profile list of the signed-in person, as ManageProfilesTest does. */
  private static void openManageProfiles(FormActivity activity) throws Exception {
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
    Device.boot();
    Backend.start();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    FirebaseAuth.getInstance().signInForStandIn("julie.tucker@mail.example");
    FormActivity activity = Robolectric.buildActivity(FormActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), FormActivity.class)).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(activity), "Evan Tucker") != null);
    openManageProfiles(activity);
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

  @Test public void addingAProfileFromAnotherSchoolListsItsPeople() throws Exception {
    FormActivity added = addProfileFrom("Ohio", "Fairview High School");
    Ui.waitUntil(() -> Ui.text(screen(added), "Riley Ortiz") != null);
    openManageProfiles(added);
    Ui.waitUntil(() -> Ui.text(screen(added), "Fairview High School") != null);
    assertNotNull(Ui.text(screen(added), "Riley Ortiz"));
    assertNotNull(Ui.text(screen(added), "Evan Tucker"));
  }

  @Test public void aSchoolWithoutAccountsOfThatEmailShowsTheFailure() throws Exception {
    FormActivity added = addProfileFrom("Michigan", "Cedar Falls High School");
    Ui.waitUntil(() -> Ui.dialog() != null);
    assertNotNull(Ui.text(Ui.dialog(), "Sign-up failed:  No account with this e-mail at that school"));
  }
}
