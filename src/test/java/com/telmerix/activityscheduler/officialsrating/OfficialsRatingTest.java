package com.telmerix.activityscheduler.officialsrating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.PublicDrawer;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.telmerix.activityscheduler.testsupport.Ui.dialog;
import static org.robolectric.Shadows.shadowOf;

/** A coach rates the officials of a game from the score list's rating action; the AD approves or declines. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h2400dp")
public class OfficialsRatingTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Logs in, opens Scores in the drawer, taps the game against opponent, and its editor's Rate Officials button. */
  private void rateOfficials(String user, String password, String opponent) throws Exception {
    rateOfficials(user, password, null, opponent);
  }

  private void rateOfficials(String user, String password, String team, String opponent) throws Exception {
    activity = LegacyAdmin.dashboard(user, password);
    LegacyAdmin.openDrawerEntry(activity, "Scores");
    if (team != null) {
      PublicDrawer.pickTeam(activity, "Basketball Boys Varsity", team);
      Ui.waitUntil(() -> Ui.text(screen(), team) != null);
      Ui.waitUntil(() -> Ui.text(screen(), "Currently 3-1-0") != null);
    }
    Ui.waitUntil(() -> Ui.text(screen(), opponent) != null);
    Ui.tapRow(screen(), opponent);
    Ui.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.rate_officials_button) != null
        && dialog().findViewById(R.id.rate_officials_button).isShown());
    Ui.click(dialog().findViewById(R.id.rate_officials_button));
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent rate = shadowOf(activity).getNextStartedActivity();
    activity = Robolectric.buildActivity(rate.getComponent().getClassName().endsWith("RateOfficialsActivity")
        ? com.telmerix.activityscheduler.dashboard.officials_rating.RateOfficialsActivity.class : null, rate).setup().get();
  }

  /** The list row (a direct child of a RecyclerView) showing text. */
  private View row(String text) {
    View row = Ui.text(screen(), text);
    while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
    return row;
  }

  @Test public void a_coachRatesAnOfficialWithTheRubric() throws Exception {
    rateOfficials("tmiller", "Eagles!2024", "Riverside High School");
    // the game whose rating waits for the AD
    Ui.waitUntil(() -> Ui.text(screen(), "Alicia Moreno") != null);
    // the rate control answers taps only once the game's rating questions have loaded too
    Ui.waitUntil(() -> Ui.text(screen(), "Greg Holloway") != null && Ui.texts(row("Greg Holloway")).contains("Rate")
        && row("Greg Holloway").findViewById(R.id.official_rating).hasOnClickListeners());
    Activity rate = activity;
    Ui.click(row("Greg Holloway").findViewById(R.id.official_rating));
    Ui.waitUntil(() -> shadowOf(rate).peekNextStartedActivity() != null);
    Intent rubricIntent = shadowOf(rate).getNextStartedActivity();
    activity = Robolectric.buildActivity(com.telmerix.activityscheduler.dashboard.officials_rating.RubricRatingsActivity.class,
        rubricIntent).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Consistency of calls") != null);
    androidx.recyclerview.widget.RecyclerView items = activity.findViewById(R.id.ratings);
    for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
      View item = items.getChildAt(i);
      if (item == null || item.findViewById(R.id.q_score) == null || !item.findViewById(R.id.q_score).isShown()) continue;
      Ui.click(item);
      Ui.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.number_picker) != null);
      android.widget.NumberPicker picker = dialog().findViewById(R.id.number_picker);
      java.lang.reflect.Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
      set.setAccessible(true);
      // the lowest score of the question's range (1-5) for one question
      set.invoke(picker, Ui.texts(item).contains("Consistency of calls") ? 1 : 4, true);
      Ui.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
      // a score in range asks for its reason next
      Ui.waitUntil(() -> dialog() == null || dialog().findViewById(R.id.number_picker) == null);
      if (dialog() != null) {
        ((TextView) dialog().findViewById(R.id.reason)).setText("Called a fair game");
        Ui.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
      }
      Ui.waitUntil(() -> dialog() == null);
    }
    assertEquals("1", Ui.texts(screen()).get(Ui.texts(screen()).indexOf("Consistency of calls") + 1));
    activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.save_Rating));
    Ui.waitUntil(() -> ShadowToast.showedToast("Rating submitted successfully"));
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // back on the officials list, the official shows the new rating instead of Rate
    Activity rubric = activity;
    activity = rate;
    shadowOf(rate).receiveResult(rubricIntent, shadowOf(rubric).getResultCode(), shadowOf(rubric).getResultIntent());
    Ui.waitUntil(() -> Ui.text(screen(), "Greg Holloway") != null && !Ui.texts(row("Greg Holloway")).contains("Rate"));
    TextView rated = row("Greg Holloway").findViewById(R.id.rated_value);
    assertTrue(rated.isShown());
    assertEquals("3.4", rated.getText().toString());
    // the stub stores exactly the score picked
    com.google.gson.JsonObject r = storedSecondRating("5007", "8001");
    assertEquals("Consistency of calls=1", r.getAsJsonObject("mob_question").get("mob_name").getAsString()
        + "=" + r.get("mob_rating_score").getAsString());
  }

  /** The stub's stored rating of the second question that Tom Miller gave official for event, else null. */
  private static com.google.gson.JsonObject storedSecondRating(String event, String official) throws Exception {
    for (com.google.gson.JsonElement o : Backend.call("mobRVGetListCoachOverallRating", "mob_conf_genie", "101", "mob_school_id",
        "1001", "mob_event_id", event, "mob_coach_id", "601").getAsJsonObject().getAsJsonArray("mob_coaches")
        .get(0).getAsJsonObject().getAsJsonArray("mob_officials")) {
      if (o.getAsJsonObject().get("mob_official_id").getAsString().equals(official)) {
        return o.getAsJsonObject().getAsJsonArray("mob_ratings").get(1).getAsJsonObject();
      }
    }
    return null;
  }

  /** Tom Miller finishes rating the game's officials (from his own device), so the AD sees his ratings complete. */
  private static void coachCompletesRatings() throws Exception {
    for (String official : new String[] {"8001", "8005"}) {
      Backend.call("mobRVSubmitOfficialCoachRate", "mob_conf_genie", "101", "mob_school_id", "1001", "mob_event_id", "5007",
          "mob_coach_id", "601", "mob_official_id", official, "mob_comment", "",
          "mob_ratings", "[{\"question_id\":\"1011\",\"rating\":\"4\",\"reason\":\"Knew the rules\"}]");
    }
  }

  /** The AD opens the game's ratings, picks Tom Miller and reaches Alicia Moreno's pending rating. */
  private View aliciaAsAd() throws Exception {
    coachCompletesRatings();
    rateOfficials("jwalker", "Northview#2024", "Football Boys Varsity", "Riverside High School");
    Ui.waitUntil(() -> Ui.text(screen(), "Tom Miller") != null);
    Ui.click(row("Tom Miller"));
    Ui.waitUntil(() -> Ui.text(screen(), "Alicia Moreno") != null && row("Alicia Moreno").findViewById(R.id.approve).isShown());
    return row("Alicia Moreno");
  }

  private static String reviewStatus() throws Exception {
    return reviewStatus("8004");
  }

  private static String reviewStatus(String official) throws Exception {
    for (com.google.gson.JsonElement o : Backend.call("mobRVGetListCoachOverallRating", "mob_conf_genie", "101", "mob_school_id",
        "1001", "mob_event_id", "5007", "mob_coach_id", "601").getAsJsonObject().getAsJsonArray("mob_coaches")
        .get(0).getAsJsonObject().getAsJsonArray("mob_officials")) {
      if (o.getAsJsonObject().get("mob_official_id").getAsString().equals(official)) {
        return o.getAsJsonObject().get("mob_status").getAsString();
      }
    }
    return null;
  }

  @Test public void b_adApprovesAPendingRating() throws Exception {
    Ui.click(aliciaAsAd().findViewById(R.id.approve));
    Ui.waitUntil(() -> dialog() != null && Ui.text(dialog(), "Yes") != null);
    Ui.click(Ui.text(dialog(), "Yes"));
    Ui.waitUntil(() -> Ui.texts(row("Alicia Moreno")).contains("Approved"));
    assertEquals("approved", reviewStatus());
  }

  @Test public void c_adDeclinesARatingOnlyWithAReason() throws Exception {
    Backend.call("mobRVSubmitOfficialCoachRate", "mob_conf_genie", "101", "mob_school_id", "1001", "mob_event_id", "5007",
        "mob_coach_id", "601", "mob_official_id", "8004", "mob_comment", "",
        "mob_ratings", "[{\"question_id\":\"1011\",\"rating\":\"4\",\"reason\":\"Knew the rules\"}]");
    Ui.click(aliciaAsAd().findViewById(R.id.reject));
    Ui.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.reason) != null);
    android.app.AlertDialog reject = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    // no reason, no sending back
    assertTrue(!reject.getButton(Dialog.BUTTON_POSITIVE).isEnabled());
    ((TextView) dialog().findViewById(R.id.reason)).setText("Please rate the whole crew");
    Ui.click(reject.getButton(Dialog.BUTTON_POSITIVE));
    Ui.waitUntil(() -> Ui.texts(row("Alicia Moreno")).contains("Sent back to the coach"));
    assertEquals("rejected", reviewStatus());
  }

  /** Approve then send back on the same open screen: each action reaches the stub, not only the first. */
  @Test public void d_adApprovesThenSendsBackOnOneScreen() throws Exception {
    Backend.call("mobRVSubmitOfficialCoachRate", "mob_conf_genie", "101", "mob_school_id", "1001", "mob_event_id", "5007",
        "mob_coach_id", "601", "mob_official_id", "8004", "mob_comment", "",
        "mob_ratings", "[{\"question_id\":\"1011\",\"rating\":\"4\",\"reason\":\"Knew the rules\"}]");
    Ui.click(aliciaAsAd().findViewById(R.id.approve));
    Ui.waitUntil(() -> dialog() != null && Ui.text(dialog(), "Yes") != null);
    Ui.click(Ui.text(dialog(), "Yes"));
    Ui.waitUntil(() -> Ui.texts(row("Alicia Moreno")).contains("Approved"));
    Ui.waitUntil(() -> row("Victor Nash").findViewById(R.id.reject).isShown());
    Ui.click(row("Victor Nash").findViewById(R.id.reject));
    Ui.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.reason) != null);
    android.app.AlertDialog reject = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    ((TextView) dialog().findViewById(R.id.reason)).setText("Please add reasons for the low scores");
    Ui.click(reject.getButton(Dialog.BUTTON_POSITIVE));
    Ui.waitUntil(() -> Ui.texts(row("Victor Nash")).contains("Sent back to the coach"));
    assertEquals("approved", reviewStatus());
    assertEquals("rejected", reviewStatus("8005"));
  }

  /** A game rated by one overall score: the coach rates two officials on one open screen and both reach the stub. */
  @Test public void e_coachGivesTwoOverallRatingsOnOneScreen() throws Exception {
    rateOfficials("tmiller", "Eagles!2024", "Maple Grove High School");
    for (String official : new String[] {"Greg Holloway", "Alicia Moreno"}) {
      Ui.waitUntil(() -> Ui.text(screen(), official) != null && Ui.texts(row(official)).contains("Rate")
          && row(official).findViewById(R.id.official_rating).hasOnClickListeners());
      Ui.click(row(official).findViewById(R.id.official_rating));
      Ui.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.number_picker) != null);
      java.lang.reflect.Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
      set.setAccessible(true);
      set.invoke(dialog().findViewById(R.id.number_picker), 4, true);
      Ui.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
      // 4 lies in the range that asks for a reason
      Ui.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.reason) != null);
      ((TextView) dialog().findViewById(R.id.reason)).setText("Kept the game moving");
      Ui.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
      Ui.waitUntil(() -> Ui.text(screen(), official) != null && "4.0".equals(
          ((TextView) row(official).findViewById(R.id.rated_value)).getText().toString()));
    }
    java.util.List<String> stored = new java.util.ArrayList<>();
    for (com.google.gson.JsonElement o : Backend.call("mobRVGetListCoachOverallRating", "mob_conf_genie", "101", "mob_school_id",
        "1001", "mob_event_id", "5004", "mob_coach_id", "601").getAsJsonObject().getAsJsonArray("mob_coaches")
        .get(0).getAsJsonObject().getAsJsonArray("mob_officials")) {
      stored.add(o.getAsJsonObject().get("mob_official_id").getAsString() + "=" + o.getAsJsonObject().get("mob_overall_rating").getAsString());
    }
    assertEquals(java.util.List.of("8007=", "8004=4.0", "8001=4.0"), stored);
  }

  /** Taps Rate beside an official not rated yet and opens the rubric it starts. */
  private void openRubricOf(String official) throws Exception {
    Ui.waitUntil(() -> Ui.text(screen(), official) != null && Ui.texts(row(official)).contains("Rate")
        && row(official).findViewById(R.id.official_rating).hasOnClickListeners());
    Activity list = activity;
    Ui.click(row(official).findViewById(R.id.official_rating));
    Ui.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
    activity = Robolectric.buildActivity(com.telmerix.activityscheduler.dashboard.officials_rating.RubricRatingsActivity.class,
        shadowOf(list).getNextStartedActivity()).setup().get();
  }

  /** Picks a score (and types a reason when asked) for the rubric row showing question. */
  private void score(String question, int value, String reason) throws Exception {
    Ui.click(row(question));
    Ui.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.number_picker) != null);
    java.lang.reflect.Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
    set.setAccessible(true);
    set.invoke(dialog().findViewById(R.id.number_picker), value, true);
    Ui.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
    Ui.waitUntil(() -> dialog() == null || dialog().findViewById(R.id.number_picker) == null);
    if (dialog() != null) {
      ((TextView) dialog().findViewById(R.id.reason)).setText(reason);
      Ui.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
    }
    Ui.waitUntil(() -> dialog() == null);
  }

  /** A coach edits a saved rubric rating: the stub refuses a low score without a reason, and the corrected Save is sent. */
  @Test public void f_coachEditsARatingAgainAfterARefusal() throws Exception {
    rateOfficials("tmiller", "Eagles!2024", "Cedar Falls High School");
    Ui.waitUntil(() -> Ui.text(screen(), "Greg Holloway") != null
        && row("Greg Holloway").findViewById(R.id.official_rating).hasOnClickListeners());
    Activity list = activity;
    Ui.click(row("Greg Holloway").findViewById(R.id.official_rating));
    Ui.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
    activity = Robolectric.buildActivity(com.telmerix.activityscheduler.dashboard.officials_rating.RubricRatingsActivity.class,
        shadowOf(list).getNextStartedActivity()).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Consistency of calls") != null);
    score("Consistency of calls", 2, "");
    activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.save_Rating));
    Ui.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Please give a reason"));
    score("Consistency of calls", 2, "Late whistles all night");
    activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.save_Rating));
    Ui.waitUntil(() -> ShadowToast.showedToast("Rating edited successfully"));
    assertTrue(activity.isFinishing());
    com.google.gson.JsonObject r = storedSecondRating("5005", "8001");
    assertEquals("Consistency of calls=2 Late whistles all night", r.getAsJsonObject("mob_question").get("mob_name").getAsString()
        + "=" + r.get("mob_rating_score").getAsString() + " " + r.get("mob_rating_reason").getAsString());
  }

  /** A first submission the stub refuses (a score without its reason) keeps the rubric open; the corrected Save is sent. */
  @Test public void a1_aRefusedSubmissionKeepsTheRubricOpen() throws Exception {
    rateOfficials("tmiller", "Eagles!2024", "Riverside High School");
    openRubricOf("Victor Nash");
    Ui.waitUntil(() -> Ui.text(screen(), "Consistency of calls") != null);
    for (String question : new String[] {"Knowledge and application of the rules", "Consistency of calls",
        "Positioning and mechanics", "Communication with coaches and players", "Professional appearance and conduct"}) {
      score(question, question.equals("Consistency of calls") ? 4 : 1, "");
    }
    activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.save_Rating));
    Ui.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Please give a reason"));
    assertTrue(!activity.isFinishing());
    score("Consistency of calls", 4, "Slow to call travels");
    activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.save_Rating));
    Ui.waitUntil(() -> ShadowToast.showedToast("Rating submitted successfully"));
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  /** A comment saved on the rubric and opened again can be saved as it stands. */
  @Test public void a0_aSavedCommentOpensReadyToSave() throws Exception {
    rateOfficials("tmiller", "Eagles!2024", "Riverside High School");
    openRubricOf("Greg Holloway");
    Ui.waitUntil(() -> Ui.text(screen(), "Add a comment") != null);
    Ui.click(row("Add a comment"));
    Ui.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.reason) != null);
    ((TextView) dialog().findViewById(R.id.reason)).setText("Good crew");
    Ui.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
    Ui.waitUntil(() -> dialog() == null);
    Ui.click(row("Add a comment"));
    Ui.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.reason) != null);
    assertEquals("Good crew", ((TextView) dialog().findViewById(R.id.reason)).getText().toString());
    assertTrue(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).isEnabled());
  }
}
