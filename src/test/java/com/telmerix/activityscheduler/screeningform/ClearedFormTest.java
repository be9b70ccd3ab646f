package com.telmerix.activityscheduler.screeningform;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.ScreeningAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** A coach answers the daily form: a healthy set shows Cleared; answers that meet a flag rule show Uncleared and the stub stores them flagged. */
@RunWith(RobolectricTestRunner.class)
public class ClearedFormTest {
  private String token;

  /** Signs the coach in with the app's token. */
  private void signIn(String user, String password, String first, String last) throws Exception {
    token = ScreeningAdmin.participant(user, password, user + "@northview.example", first, last, "coach").getApiJwt();
  }

  /** Opens the daily form. */
  private static View open() throws Exception {
    View screen = Robolectric.buildActivity(FormActivity.class).setup().get().getWindow().getDecorView();
    Ui.waitUntil(() -> Ui.text(screen, "Save") != null);
    return screen;
  }

  /** Types the temperature into the picker the temperature row opens. */
  private static void temperature(View screen, String reading) throws Exception {
    Ui.click(Ui.text(screen, "What is your temperature today?"));
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    Dialog picker = ShadowDialog.getLatestDialog();
    app.databinding.TempPickerBinding pick = androidx.databinding.DataBindingUtil.getBinding(
        ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0));
    pick.tempInput.setText(reading);
    Ui.click(pick.confirmButton);
    Ui.waitUntil(() -> Ui.text(screen, reading) != null);
  }

  /** Answers the optional sleep question (its rule flags under 6 hours; left unanswered it flags too). */
  private static void sleep(View screen, String hours) throws Exception {
    Dialog before = ShadowDialog.getLatestDialog();
    Ui.click(Ui.text(screen, "How many hours did you sleep last night?"));
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    Dialog sleep = ShadowDialog.getLatestDialog();
    ((EditText) sleep.findViewById(android.R.id.edit)).setText(hours);
    Ui.click(((androidx.appcompat.app.AlertDialog) sleep).getButton(Dialog.BUTTON_POSITIVE));
    Ui.waitUntil(() -> !sleep.isShowing());
  }

  /** Saves and opens the form again until it shows today's status. */
  private static void save(View screen, String status) throws Exception {
    Dialog before = ShadowDialog.getLatestDialog();
    Ui.click(Ui.text(screen, "Save"));
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
    FormActivity again = Robolectric.buildActivity(FormActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(again.getWindow().getDecorView(), status) != null);
  }

  /** Saves as Uncleared; today's entry the stub stored for the name is flagged, by the one question alone. */
  private void submitFlaggedBy(View screen, String name, int question) throws Exception {
    save(screen, "Uncleared");
    // read back as the history reads it
    JsonObject entry = Backend.callAs(token, "mobDhsGetScreenings", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_name", name, "mob_date", java.time.LocalDate.now().toString())
        .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    assertEquals(0, entry.get("mob_flag").getAsInt());
    for (com.google.gson.JsonElement item : entry.getAsJsonArray("mob_data")) {
      JsonObject answer = item.getAsJsonObject();
      assertEquals(answer.toString(), answer.get("mob_question_id").getAsInt() == question ? "1" : "0",
          answer.get("mob_answer_flag").getAsString());
    }
  }

  @Test public void aHealthyAnswerSetShowsCleared() throws Exception {
    signIn("sgarcia", "Volley#77", "Sofia", "Garcia");
    View screen = open();
    temperature(screen, "98.4");
    // the optional sleep question opens its dialog; 8 hours is above the school's 6-hour flag
    sleep(screen, "8");
    // the yes/no switches stay at NO (and YES to feeling well): a healthy set
    save(screen, "Cleared");
  }

  @Test public void aTemperatureOverTheLimitShowsUnclearedAndIsStoredFlagged() throws Exception {
    signIn("tmiller", "Eagles!2024", "Tom", "Miller");
    View screen = open();
    temperature(screen, "101.2"); // the school's limit is 100.4
    sleep(screen, "8");
    submitFlaggedBy(screen, "tom miller", 101);
  }

  @Test public void notFeelingWellFlagsAnOtherwiseHealthyForm() throws Exception {
    signIn("dnguyen", "Golf#2024", "Dana", "Nguyen");
    // her screening account, as the add-account job makes it (a 409 when an earlier run made it)
    Backend.callAs(token, "mobDhsCreateAccountExisting", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_first_name", "Dana", "mob_last_name", "Nguyen", "mob_type", "coach");
    View screen = open();
    temperature(screen, "98.6");
    sleep(screen, "8");
    // the feel-well switch flags on NO: the tap turns its YES to NO
    Ui.click(Ui.text(screen, "Do you feel well enough to take part in school and activities today?"));
    submitFlaggedBy(screen, "dana nguyen", 105);
  }
}
