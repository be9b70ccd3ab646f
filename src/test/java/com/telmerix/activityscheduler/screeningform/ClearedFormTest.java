package com.telmerix.activityscheduler.screeningform;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import app.data.PrefsStore;
import app.prefs.SetupSettings;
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

/** G5: coach Sofia Garcia answers every question healthily (sleep hours too) and her status shows Cleared. */
@RunWith(RobolectricTestRunner.class)
public class ClearedFormTest {
  @Test public void aHealthyAnswerSetShowsCleared() throws Exception {
    Device.boot();
    String token = Backend.call("mobLoginASMobile", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_username", "sgarcia", "mob_password", "Volley#77").getAsJsonObject().get("mob_token_login").getAsString();
    PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
    prefs.setApiJwt(token);
    prefs.setEmail("sgarcia@northview.example");
    prefs.setFirstName("Sofia");
    prefs.setLastName("Garcia");
    prefs.setType("coach");
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setStateId("MI");
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    FormActivity activity = Robolectric.buildActivity(FormActivity.class).setup().get();
    View screen = activity.getWindow().getDecorView();
    Ui.waitUntil(() -> Ui.text(screen, "Save") != null);

    Ui.click(Ui.text(screen, "What is your temperature today?"));
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    Dialog picker = ShadowDialog.getLatestDialog();
    app.databinding.TempPickerBinding pick = androidx.databinding.DataBindingUtil.getBinding(
        ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0));
    pick.tempInput.setText("98.4");
    Ui.click(pick.confirmButton);
    Ui.waitUntil(() -> Ui.text(screen, "98.4") != null);

    // the optional sleep question opens its dialog; 8 hours is above the school's 6-hour flag
    Ui.click(Ui.text(screen, "How many hours did you sleep last night?"));
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().isShowing());
    Dialog sleep = ShadowDialog.getLatestDialog();
    ((EditText) sleep.findViewById(android.R.id.edit)).setText("8");
    Ui.click(((androidx.appcompat.app.AlertDialog) sleep).getButton(Dialog.BUTTON_POSITIVE));
    Ui.waitUntil(() -> !sleep.isShowing());

    // the yes/no switches stay at NO (and YES to feeling well): a healthy set
    Ui.click(Ui.text(screen, "Save"));
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != sleep && ShadowDialog.getLatestDialog() != null);
    FormActivity again = Robolectric.buildActivity(FormActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(again.getWindow().getDecorView(), "Cleared") != null);
  }
}
