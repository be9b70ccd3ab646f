package com.telmerix.activityscheduler.healthsignin;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.navigation.Navigation;
import app.data.PrefsStore;
import com.firebase.ui.auth.KickoffActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Health screening sign-in (FormActivity) as a participant through the sign-in stand-in, or as staff. */
@RunWith(RobolectricTestRunner.class)
public class HealthSignInTest {
  private FormActivity activity;
  private String[] school = {"1001", "Northview High School"};

  private FormActivity open() throws Exception {
    Device.boot();
    // the sign-in stand-in keeps its user across tests of one JVM
    com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
    LegacyAdmin.school("MI", "101", school[0], school[1]);
    activity = Robolectric.buildActivity(FormActivity.class).setup().get();
    return activity;
  }

  private int destination() {
    return Navigation.findNavController(activity, R.id.health_screening_form_nav_host_fragment)
        .getCurrentDestination().getId();
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Taps the e-mail field, signs the address in on the sign-in stand-in's screen and returns to the form. */
  private void signIn(String email) throws Exception {
    open();
    Ui.waitUntil(() -> Ui.text(screen(), "Cancel") != null);
    // the details and Continue show only for a sign-up
    assertEquals(null, Ui.text(screen(), "Continue"));
    app.databinding.EditFormBinding form = androidx.databinding.DataBindingUtil.findBinding(
        ((android.view.ViewGroup) activity.findViewById(R.id.health_screening_form_nav_host_fragment)).getChildAt(0));
    Ui.click(form.nameInput);
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(KickoffActivity.class.getName(), started.intent.getComponent().getClassName());
    Activity kickoff = Robolectric.buildActivity(KickoffActivity.class, started.intent).setup().get();
    LinearLayout kickoffForm = (LinearLayout) ((android.view.ViewGroup) kickoff.findViewById(android.R.id.content)).getChildAt(0);
    ((EditText) kickoffForm.getChildAt(0)).setText(email);
    Ui.click(Ui.text(kickoffForm, "Sign in"));
    assertEquals(Activity.RESULT_OK, shadowOf(kickoff).getResultCode());
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(kickoff).getResultIntent());
  }

  @Test public void participantSignsInThroughTheSignInScreen() throws Exception {
    signIn("julie.tucker@mail.example");
    // the stub knows her as the parent of Evan Tucker, who becomes the person on the daily form
    Ui.waitUntil(() -> Ui.text(screen(), "Evan Tucker") != null);
    assertEquals(R.id.screeningFormFragment, destination());
  }

  @Test public void aParentWithoutAnAccountGetsOne() throws Exception {
    school = new String[] {"1002", "Riverside High School"};
    // no account yet: the stub makes hers, named as in her son's parent contact, and the app lists him
    signIn("heather.devries@mail.example");
    Ui.waitUntil(() -> Ui.text(screen(), "Evan DeVries") != null);
    assertEquals(R.id.screeningFormFragment, destination());
  }

  @Test public void aBlockedAddressStaysOnSignInWithTheReason() throws Exception {
    signIn("no.reply.bot@mail.example");
    Ui.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    // the stub's reason is shown
    assertEquals("Sign-in failed:  This e-mail address is blocked",
        ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    assertEquals(R.id.signInFragment, destination());
  }

  @Test public void signingOutOnTheProfileScreenEndsTheSession() throws Exception {
    signIn("julie.tucker@mail.example");
    Ui.waitUntil(() -> Ui.text(screen(), "Evan Tucker") != null);
    // a main thread that keeps clearing the session fails here rather than hanging the test
    int[] writes = {0};
    android.content.SharedPreferences.OnSharedPreferenceChangeListener bound = (preferences, key) ->
        assertTrue("the main thread keeps writing the session", ++writes[0] < 1000);
    activity.getSharedPreferences("prefDHS", android.content.Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(bound);
    shadowOf(activity).clickMenuItem(R.id.profileFragment);
    Ui.waitUntil(() -> Ui.text(screen(), "Manage profiles") != null);
    // her submission history shows once its load is in, whose reply rolls the session's token
    Ui.waitUntil(() -> ((android.view.ViewGroup) activity.findViewById(R.id.list_view)).getChildCount() > 0);
    shadowOf(activity).clickMenuItem(R.id.sign_out);
    Ui.click(Ui.text(Ui.dialog(), "Yes, I'm sure"));
    // the form opened again asks for the sign-in; signing in again brings her form back
    activity = Robolectric.buildActivity(FormActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Cancel") != null || Ui.text(screen(), "Evan Tucker") != null);
    assertEquals("the form opened after Sign out shows the sign-in screen, not her form",
        R.id.signInFragment, destination());
    signIn("julie.tucker@mail.example");
    Ui.waitUntil(() -> Ui.text(screen(), "Evan Tucker") != null);
    assertEquals(R.id.screeningFormFragment, destination());
  }

  @Test public void staffWithTheAppTokenGoesStraightToTheForm() throws Exception {
    Device.boot();
    String token = Backend.call("mobLoginASMobile", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_username", "jwalker", "mob_password", "Northview#2024").getAsJsonObject().get("mob_token_login").getAsString();
    // what the staff login leaves in prefDHS for the health screening
    PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication());
    store.setApiJwt(token);
    store.setEmail("jwalker@northview.example");
    store.setFirstName("Janet");
    store.setLastName("Walker");
    store.setType("staff");
    open();
    Ui.waitUntil(() -> Ui.text(screen(), "Janet Walker") != null);
    assertEquals(R.id.screeningFormFragment, destination());
  }
}
