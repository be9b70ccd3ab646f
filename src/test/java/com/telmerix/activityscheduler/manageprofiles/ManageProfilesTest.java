package com.telmerix.activityscheduler.manageprofiles;

import android.content.Intent;
import android.view.View;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import app.databinding.CardListBinding;
import app.prefs.SetupSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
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

/** G4: a parent signed in at Northview manages the profiles of his e-mail (his child at Riverside is seeded). */
@RunWith(RobolectricTestRunner.class)
public class ManageProfilesTest {
  private static View screen(FormActivity activity) {
    return activity.getWindow().getDecorView();
  }

  /** Signs greg.farrell in at Northview and opens his profile list (Jack Farrell at Riverside shows). */
  static FormActivity openManageProfiles() throws Exception {
    Device.boot();
    Backend.start();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    FirebaseAuth.getInstance().signInForStandIn("greg.farrell@mail.example");
    FormActivity activity = Robolectric.buildActivity(FormActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), FormActivity.class)).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(activity), "Sophia Lambert") != null);
    shadowOf(activity).clickMenuItem(R.id.profileFragment);
    Ui.waitUntil(() -> Ui.text(screen(activity), "Manage profiles") != null);
    Fragment profile = activity.getSupportFragmentManager().findFragmentById(R.id.health_screening_form_nav_host_fragment)
        .getChildFragmentManager().getPrimaryNavigationFragment();
    Ui.click(DataBindingUtil.<CardListBinding>getBinding(profile.requireView()).roleCount);
    Ui.waitUntil(() -> Ui.text(screen(activity), "Jack Farrell") != null);
    return activity;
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
}
