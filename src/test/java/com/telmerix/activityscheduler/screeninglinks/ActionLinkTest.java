package com.telmerix.activityscheduler.screeninglinks;

import android.content.Intent;
import android.net.Uri;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import app.databinding.InputFormBinding;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An e-mail action link opens FormActivity. Play services hands such a link to the app as the intent extra
 * DYNAMIC_LINK_DATA, which FirebaseDynamicLinks.getDynamicLink(intent) reads without asking Play services.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionLinkTest {
  private static FormActivity open(String link) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    intent.putExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA", SafeParcelableSerializer.serializeToBytes(
        new DynamicLinkData(null, link, 0, 0L, null, null)));
    return Robolectric.buildActivity(FormActivity.class, intent).setup().get();
  }

  private static void waitFor(FormActivity activity, String text) throws InterruptedException {
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), text) != null);
  }

  private static int destination(FormActivity activity) {
    return Navigation.findNavController(activity, R.id.health_screening_form_nav_host_fragment).getCurrentDestination().getId();
  }

  private static FirebaseAuth account(String email) throws Exception {
    Device.boot();
    Backend.start();
    FirebaseAuth auth = FirebaseAuth.getInstance();
    auth.signInForStandIn(email);
    return auth;
  }

  @Test public void resetLinkOpensTheNewPasswordFormWhichSavesIt() throws Exception {
    FirebaseAuth auth = account("g3.reset@example.org");
    auth.signOut();
    auth.sendPasswordResetEmail("g3.reset@example.org");
    String link = auth.sentLinkForStandIn("g3.reset@example.org");

    FormActivity activity = open(link);
    Ui.waitUntil(() -> destination(activity) == R.id.forgotPasswordFragment);
    InputFormBinding form = DataBindingUtil.getBinding(activity.getSupportFragmentManager()
        .findFragmentById(R.id.health_screening_form_nav_host_fragment).getChildFragmentManager()
        .getPrimaryNavigationFragment().requireView());
    form.valueInput.setText("n3wSecret");
    form.nameInput.setText("different");
    Ui.waitUntil(() -> "Password doesn't match".contentEquals(String.valueOf(form.nameLayout.getError())));
    form.nameInput.setText("n3wSecret");
    Ui.click(form.saveButton);
    waitFor(activity, "Password reset");
    assertEquals(R.id.signInFragment, destination(activity));

    // The code is used up: the same link again says the reset failed.
    waitFor(open(link), "Reset failed");
  }

  @Test public void verifyLinkMarksTheAddressVerifiedAndABadRecoverCodeFails() throws Exception {
    FirebaseAuth auth = account("g3.verify@example.org");
    auth.getCurrentUser().sendEmailVerification(ActionCodeSettings.newBuilder()
        .setUrl("https://verify-host.example/verify?email=g3.verify@example.org").build());
    FormActivity activity = open(auth.sentLinkForStandIn("g3.verify@example.org"));
    waitFor(activity, "g3.verify@example.org verified successfully");
    assertTrue(auth.getCurrentUser().isEmailVerified());

    waitFor(open("https://auth.stand-in.invalid/__/auth/action?mode=recoverEmail&oobCode=nosuchcode"), "Recover failed");
  }

  @Test public void verifyLinkWithoutAContinueUrlStillVerifies() throws Exception {
    FirebaseAuth auth = account("g3.plain@example.org");
    auth.getCurrentUser().sendEmailVerification(ActionCodeSettings.newBuilder().build());
    FormActivity activity = open(auth.sentLinkForStandIn("g3.plain@example.org"));
    waitFor(activity, " verified successfully");
    assertTrue(auth.getCurrentUser().isEmailVerified());
  }
}
