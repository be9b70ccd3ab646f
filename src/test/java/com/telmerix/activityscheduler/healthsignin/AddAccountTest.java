package com.telmerix.activityscheduler.healthsignin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import app.databinding.CategoryFormBindingBase;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A signed-in participant adds a profile (AddAccountFragment); the success and failure dialogs show. */
@RunWith(RobolectricTestRunner.class)
public class AddAccountTest {

  /** Signs the e-mail in, opens the daily form and goes to Add profile as the home school's profile row does. */
  private CategoryFormBindingBase openAddAccount(String email) throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setStateId("MI");
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.commit2();
    FirebaseAuth.getInstance().signInForStandIn(email);
    FormActivity activity = Robolectric.buildActivity(FormActivity.class).setup().get();
    NavController nav = Navigation.findNavController(activity, R.id.health_screening_form_nav_host_fragment);
    Ui.waitUntil(() -> nav.getCurrentDestination().getId() == R.id.screeningFormFragment);
    Bundle args = new Bundle();
    args.putString("confId", "101");
    args.putString("schoolId", "1001");
    nav.navigate(R.id.actionAddAccount, args);
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "Add") != null);
    return DataBindingUtil.findBinding(
        ((ViewGroup) activity.findViewById(R.id.health_screening_form_nav_host_fragment)).getChildAt(0));
  }

  private void fill(CategoryFormBindingBase form, String type, String first, String last) {
    AutoCompleteTextView types = form.categoryDropdown;
    for (int i = 0; i < types.getAdapter().getCount(); i++) {
      if (type.equals(types.getAdapter().getItem(i))) {
        types.getOnItemClickListener().onItemClick(null, null, i, i);
      }
    }
    form.nameInput.setText(first);
    form.emailInput.setText(last);
  }

  private String shownDialog() throws Exception {
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    Dialog dialog = ShadowDialog.getLatestDialog();
    return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText() + ": "
        + ((TextView) dialog.findViewById(android.R.id.message)).getText();
  }

  @Test public void addsAProfileAndTheStubKeepsIt() throws Exception {
    CategoryFormBindingBase form = openAddAccount("dana.miles@mail.example");
    fill(form, "Staff", "Dana", "Miles");
    Ui.click(Ui.text(form.getRoot(), "Add"));
    assertEquals("Success: Create account success. Please relaunch app to apply.", shownDialog());
    // the stub now holds her as a staff participant of the school: her next sign-in lists her
    String idToken = FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken();
    String reply = Backend.call("mobFirebaseJwtExchange", "mob_firebase_token", idToken,
        "mob_conf_genie", "101", "mob_school_id", "1001").toString();
    assertTrue(reply, reply.contains("\"mob_type\":\"staff\"") && reply.contains("Miles"));
  }

  @Test public void aRefusedAddShowsTheFailure() throws Exception {
    CategoryFormBindingBase form = openAddAccount("omar.reyes@mail.example");
    fill(form, "Other", "Omar", "Reyes");
    // signed out meanwhile: there is no id token to create the account with
    FirebaseAuth.getInstance().signOut();
    Ui.click(Ui.text(form.getRoot(), "Add"));
    assertTrue(shownDialog().startsWith("Failed: Create account failed: "));
    assertTrue(form.submitButton.isEnabled());
  }
}
