package com.telmerix.activityscheduler.screeningsettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import app.data.PrefsStore;
import app.prefs.SetupSettings;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Custom questions (create, edit, swipe to delete) and the header settings' save. */
@RunWith(RobolectricTestRunner.class)
public class CustomQuestionsTest {
  private AppCompatActivity activity;
  private View root;
  private FragmentManager fm;

  private void open() throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    String token = Backend.call("mobLoginASMobile", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_username", "jwalker", "mob_password", "Northview#2024").getAsJsonObject().get("mob_token_login").getAsString();
    new PrefsStore(RuntimeEnvironment.getApplication()).setApiJwt(token);
    activity = Robolectric.buildActivity(ScreeningSettingsActivity.class).setup().get();
    root = activity.getWindow().getDecorView();
    fm = activity.getSupportFragmentManager();
    Ui.waitUntil(() -> Ui.texts(root).contains("Include staff"));
  }

  private Fragment current() {
    return fm.findFragmentById(R.id.settings);
  }

  private Preference pref(String key) {
    return current() instanceof PreferenceFragmentCompat ? ((PreferenceFragmentCompat) current()).findPreference(key) : null;
  }

  private void saveQuestion(String text) throws Exception {
    // The editor fills its form again when its read of the questions from the server comes back: type after that.
    Ui.waitUntil(() -> pref("save_button") != null && current() instanceof ScreeningSettingsActivity.AddEditQuestionsFragment
        && ((ScreeningSettingsActivity.AddEditQuestionsFragment) current()).viewModel.repository.errorCode.getValue() != null);
    // typed again while a late refill puts the stored text back, until it holds for ten steps
    int[] steady = {0};
    Ui.waitUntil(() -> {
      if (!text.equals(((EditTextPreference) pref("text")).getText())) {
        ((EditTextPreference) pref("text")).setText(text);
        steady[0] = 0;
      }
      return ++steady[0] > 10;
    });
    ((PreferenceFragmentCompat) current()).scrollToPreference("save_button");
    Ui.waitUntil(() -> Ui.text(root, "Save") != null);
    Ui.click(Ui.text(root, "Save"));
    Ui.waitUntil(() -> current() instanceof ScreeningSettingsActivity.AddNewItemsFragment
        || current() instanceof com.telmerix.activityscheduler.dashboard.health_screening.settings.CustomQuestionsFragment);
    while (!(current() instanceof com.telmerix.activityscheduler.dashboard.health_screening.settings.CustomQuestionsFragment)) {
      fm.popBackStackImmediate();
    }
    Ui.waitUntil(() -> Ui.texts(root).contains(text));
  }

  @Test public void adminCreatesEditsAndDeletesACustomQuestion() throws Exception {
    open();
    flow();
  }

  private void openNewQuestion() throws Exception {
    pref("manage_questions").performClick();
    Ui.waitUntil(() -> pref("edit_ctm_question") != null);
    pref("edit_ctm_question").performClick();
    Ui.waitUntil(() -> Ui.texts(root).contains("How many hours did you sleep last night?"));
    shadowOf(activity).clickMenuItem(1);
    Ui.waitUntil(() -> Ui.texts(root).contains("Create new question"));
    Ui.click(Ui.text(root, "Create new question"));
  }

  private void flow() throws Exception {
    openNewQuestion();
    saveQuestion("Did you bring your own water bottle?");

    Ui.click(Ui.text(root, "Did you bring your own water bottle?"));
    saveQuestion("Did you bring a labelled water bottle?");
    assertEquals(false, Ui.texts(root).contains("Did you bring your own water bottle?"));

    BlacklistTest.swipeLeft(root, "Did you bring a labelled water bottle?");
    Ui.waitUntil(() -> Ui.texts(root).contains("Item deleted"));
    // The delete is sent once the snackbar times out; the list is then read again from the server.
    Ui.waitUntil(() -> !Ui.texts(root).contains("Item deleted"));
    // The list keeps the rows it has read; the settings screen opened anew reads the questions again from the server
    // (until the delete has reached it).
    long end = System.currentTimeMillis() + 20_000;
    do {
      activity = Robolectric.buildActivity(ScreeningSettingsActivity.class).setup().get();
      root = activity.getWindow().getDecorView();
      fm = activity.getSupportFragmentManager();
      Ui.waitUntil(() -> Ui.texts(root).contains("Include staff"));
      pref("manage_questions").performClick();
      Ui.waitUntil(() -> pref("edit_ctm_question") != null);
      pref("edit_ctm_question").performClick();
      Ui.waitUntil(() -> Ui.texts(root).contains("How many hours did you sleep last night?"));
    } while (Ui.texts(root).contains("Did you bring a labelled water bottle?") && System.currentTimeMillis() < end);
    assertEquals(false, Ui.texts(root).contains("Did you bring a labelled water bottle?"));
  }

  @Test public void aNumericQuestionNeedsAThresholdRange() throws Exception {
    open();
    openNewQuestion();
    Ui.waitUntil(() -> pref("save_button") != null);
    ((EditTextPreference) pref("text")).setText("How many glasses of water did you drink?");
    androidx.preference.ListPreference type = (androidx.preference.ListPreference) pref("type");
    if (type.callChangeListener("numeric")) {
      type.setValue("numeric");
    }
    Ui.waitUntil(() -> pref("threshold") != null);
    ((PreferenceFragmentCompat) current()).scrollToPreference("threshold");
    Ui.waitUntil(() -> Ui.text(root, "Threshold range") != null);
    Ui.click(Ui.text(root, "Threshold range"));
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    Ui.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    ((PreferenceFragmentCompat) current()).scrollToPreference("save_button");
    Ui.waitUntil(() -> Ui.text(root, "Save") != null);
    Ui.click(Ui.text(root, "Save"));
    assertEquals("Please specify threshold range", ShadowToast.getTextOfLatestToast());
    assertEquals(true, current() instanceof ScreeningSettingsActivity.AddEditQuestionsFragment);
  }

  @Test public void aWrongFlagEmailIsRefused() throws Exception {
    open();
    EditTextPreference flagEmail = (EditTextPreference) pref("flag_email");
    Ui.waitUntil(() -> flagEmail.getOnPreferenceChangeListener() != null);
    assertEquals(false, flagEmail.callChangeListener("nurse@northview.example, front desk"));
    assertEquals(activity.getString(R.string.wrong_email_format), ShadowToast.getTextOfLatestToast());
    assertEquals("nurse@northview.example", flagEmail.getText());
  }

  private static String staffIncluded() throws Exception {
    return Backend.call("mobDhsGetScreeningSettings", "mob_conf_genie", "101", "mob_school_id", "1001")
        .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("mob_is_staff_included").getAsString();
  }

  @Test public void aChangedHeaderSettingIsSaved() throws Exception {
    open();
    header();
  }

  private void header() throws Exception {
    String before = staffIncluded();
    androidx.preference.SwitchPreferenceCompat sw = (androidx.preference.SwitchPreferenceCompat) pref("is_staff_included");
    // The switches take their values, and their listener, once the setting is read.
    Ui.waitUntil(() -> sw.getOnPreferenceChangeListener() != null);
    Ui.click(Ui.text(root, "Include staff"));
    Ui.waitUntil(() -> {
      try {
        return !staffIncluded().equals(before);
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    Ui.click(Ui.text(root, "Include staff"));
    Ui.waitUntil(() -> {
      try {
        return staffIncluded().equals(before);
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
  }

  private static android.widget.EditText wordingInput(android.app.Dialog dialog) {
    java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.List.of(dialog.getWindow().getDecorView()));
    while (!(views.peek() instanceof android.widget.EditText)) {
      View view = views.pop();
      for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        views.add(((android.view.ViewGroup) view).getChildAt(i));
      }
    }
    return (android.widget.EditText) views.peek();
  }

  /** The wording typed in the prompt wording dialog is stored when the AD taps Save. */
  @Test public void aNewPromptWordingIsSaved() throws Exception {
    open();
    Ui.waitUntil(() -> pref("prompt_wording").getOnPreferenceChangeListener() != null);
    pref("prompt_wording").performClick();
    shadowOf(Looper.getMainLooper()).idle();
    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
    String wording = "Screen before the bus leaves.";
    wordingInput(dialog).setText(wording);
    Ui.click(Ui.text(dialog.getWindow().getDecorView(), "Save"));
    Ui.waitUntil(() -> {
      try {
        return wording.equals(Backend.call("mobDhsGetScreeningSettings", "mob_conf_genie", "101", "mob_school_id", "1001")
            .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("mob_prompt_wording").getAsString());
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    // Put the shared store back.
    pref("prompt_wording").performClick();
    shadowOf(Looper.getMainLooper()).idle();
    android.app.Dialog again = ShadowDialog.getLatestDialog();
    wordingInput(again).setText("Please complete this screening before arriving at school or practice each day.");
    Ui.click(Ui.text(again.getWindow().getDecorView(), "Save"));
  }

  /** Drags the custom question row showing from onto the row showing to, as the list's androidx.recyclerview.widget.ItemTouchHelper reports it. */
  private void drag(String from, String to) throws Exception {
    View row = Ui.text(root, from);
    View target = Ui.text(root, to);
    while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
    while (!(target.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) target = (View) target.getParent();
    androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) row.getParent();
    java.lang.reflect.Field field = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField("mCallback");
    field.setAccessible(true);
    androidx.recyclerview.widget.ItemTouchHelper.Callback callback = null;
    for (int i = 0; i < list.getItemDecorationCount(); i++) {
      if (list.getItemDecorationAt(i) instanceof androidx.recyclerview.widget.ItemTouchHelper) callback = (androidx.recyclerview.widget.ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(i));
    }
    androidx.recyclerview.widget.RecyclerView.ViewHolder a = list.getChildViewHolder(row);
    androidx.recyclerview.widget.RecyclerView.ViewHolder b = list.getChildViewHolder(target);
    int fromPos = a.getBindingAdapterPosition();
    int toPos = b.getBindingAdapterPosition();
    callback.onMove(list, a, b);
    callback.onMoved(list, a, fromPos, b, toPos, 0, 0);
    callback.onSelectedChanged(null, androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_IDLE);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private java.util.List<String> reopenCustomQuestions() throws Exception {
    activity = Robolectric.buildActivity(ScreeningSettingsActivity.class).setup().get();
    root = activity.getWindow().getDecorView();
    fm = activity.getSupportFragmentManager();
    Ui.waitUntil(() -> Ui.texts(root).contains("Include staff"));
    pref("manage_questions").performClick();
    Ui.waitUntil(() -> pref("edit_ctm_question") != null);
    pref("edit_ctm_question").performClick();
    Ui.waitUntil(() -> Ui.texts(root).contains("How many hours did you sleep last night?"));
    return Ui.texts(root);
  }

  /** The order the AD drags the custom questions into is stored: the list opened again shows it. */
  @Test public void draggedQuestionsKeepTheirNewOrder() throws Exception {
    open();
    String sleep = "How many hours did you sleep last night?";
    java.util.List<String> before = reopenCustomQuestions();
    String travel = before.stream().filter(t -> t.startsWith("Have you traveled")).findFirst().get();
    assertEquals(true, before.indexOf(sleep) < before.indexOf(travel));
    drag(travel, sleep);
    long end = System.currentTimeMillis() + 20_000;
    java.util.List<String> after;
    do {
      after = reopenCustomQuestions();
    } while (after.indexOf(sleep) < after.indexOf(travel) && System.currentTimeMillis() < end);
    assertEquals(true, after.indexOf(travel) < after.indexOf(sleep));
    drag(sleep, travel);
  }
}
