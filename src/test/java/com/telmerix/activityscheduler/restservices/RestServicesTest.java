package com.telmerix.activityscheduler.restservices;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import app.prefs.SetupSettings;
import app.secure.ResponseCache;
import com.google.gson.JsonArray;
import com.telmerix.activityscheduler.LoginActivity;
import com.telmerix.activityscheduler.common.RESTResponderFragmentActivity;
import com.telmerix.activityscheduler.service.ASMobileEmergencyContactService;
import com.telmerix.activityscheduler.service.ASMobileService;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The two legacy IntentServices: they post EXTRA_PARAMS as it is to the stub and answer a ResultReceiver, the one
 * RESTResponderFragmentActivity holds for its screens (LoginActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class RestServicesTest {
  private final List<Object[]> results = new ArrayList<>();
  private final ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
    @Override protected void onReceiveResult(int code, Bundle data) {
      results.add(new Object[] {code, data == null ? null : data.getString("com.telmerix.activityscheduler.REST_RESULT")});
    }
  };

  @Before public void setUp() throws Exception {
    Device.boot();
  }

  private static Intent request(Class<?> service, String json, ResultReceiver to) {
    return new Intent(RuntimeEnvironment.getApplication(), service)
        .putExtra("com.telmerix.activityscheduler.EXTRA_PARAMS", json)
        .putExtra("com.telmerix.activityscheduler.EXTRA_RESULT_RECEIVER", to);
  }

  private void waitFor(int count) throws Exception {
    Ui.waitUntil(() -> results.size() >= count);
  }

  @Test public void emergencyContactServiceCachesTheSchoolsListAndEachTeamsList() throws Exception {
    JsonArray all = Backend.call("mobGetEmergencyContactListAllStudent", "mob_school_id", "1001", "mob_agl", "",
        "mob_conf_genie", "101").getAsJsonArray();
    String agl = all.get(0).getAsJsonObject().get("mob_student_agl").getAsString().split(",")[0];
    Intent intent = request(ASMobileEmergencyContactService.class, "{\"resource\":\"mobGetEmergencyContactListAllStudent\","
        + "\"params\":{\"mob_agl\":\"\",\"mob_conf_genie\":\"101\",\"mob_school_id\":\"1001\"}}", receiver)
        .putExtra("com.telmerix.activityscheduler.EXTRA_AGL", agl);
    Robolectric.buildIntentService(ASMobileEmergencyContactService.class, intent).create().handleIntent();
    waitFor(1);
    assertEquals(200, results.get(0)[0]);
    assertEquals("ok", results.get(0)[1]);

    ResponseCache cache = new ResponseCache(RuntimeEnvironment.getApplication());
    JSONArray whole = new JSONArray(cache.getCache("mobGetEmergencyContactListAllStudent",
        "{mob_school_id=1001, mob_agl=, mob_conf_genie=101}"));
    assertEquals(all.size(), whole.length());
    String[] p = agl.split("_");
    JSONArray team = new JSONArray(cache.getCache("mobGetEmergencyContactList", "{mob_conf_genie=101, mob_school_id=1001, "
        + "mob_activity=" + p[0] + ", mob_gender=" + p[1] + ", mob_level=" + p[2]
        + ", mob_season_id=, mob_grade=, mob_include_no_act=0}"));
    assertTrue(team.length() > 0 && team.length() <= all.size());
    for (int i = 0; i < team.length(); i++) {
      assertTrue(("," + team.getJSONObject(i).getString("mob_student_agl") + ",").contains("," + agl + ","));
    }
  }

  @Test public void emergencyContactServiceReportsZeroWhenAParamIsMissing() throws Exception {
    Intent intent = request(ASMobileEmergencyContactService.class,
        "{\"resource\":\"mobGetEmergencyContactListAllStudent\",\"params\":{\"mob_school_id\":\"1001\"}}", receiver);
    Robolectric.buildIntentService(ASMobileEmergencyContactService.class, intent).create().handleIntent();
    waitFor(1);
    assertEquals(0, results.get(0)[0]);
  }

  @Test public void mobileServiceAnswersFromTheStubThenFromItsCache() throws Exception {
    String json = "{\"resource\":\"mobGetEmergencyContactListAllStudent\",\"params\":{\"mob_school_id\":\"1001\","
        + "\"mob_agl\":\"\",\"mob_conf_genie\":\"101\"}}";
    Robolectric.buildIntentService(ASMobileService.class, request(ASMobileService.class, json, receiver))
        .create().handleIntent();
    waitFor(1);
    assertEquals(200, results.get(0)[0]);
    String body = (String) results.get(0)[1];
    assertTrue(new JSONArray(body).length() > 0);
    Robolectric.buildIntentService(ASMobileService.class, request(ASMobileService.class, json, receiver))
        .create().handleIntent();
    waitFor(2);
    assertEquals(304, results.get(1)[0]);
    assertEquals(body, results.get(1)[1]);
  }

  /** Cache hit then background refresh: 304 and 4444 while the store is unchanged, 9999 after a save changes it. */
  @Test public void mobileServiceComparesTheRefreshWithItsCachedCopy() throws Exception {
    String json = "{\"resource\":\"mobGetEmergencyContactListAllStudent\",\"params\":{\"mob_school_id\":\"1001\","
        + "\"mob_agl\":\"\",\"mob_conf_genie\":\"101\"}}";
    for (int i = 0; i < 2; i++) {
      Robolectric.buildIntentService(ASMobileService.class, request(ASMobileService.class, json, receiver)
          .putExtra("com.telmerix.activityscheduler.EXTRA_FLAG_UPDATE_AFTER_LOAD_LOCAL", true)).create().handleIntent();
    }
    Robolectric.buildIntentService(ASMobileService.class, request(ASMobileService.class, json, receiver)
        .putExtra("com.telmerix.activityscheduler.EXTRA_USE_CACHE", false)).create().handleIntent();
    waitFor(4);
    assertEquals(200, results.get(0)[0]);
    assertEquals(304, results.get(1)[0]);
    assertEquals(4444, results.get(2)[0]);
    assertEquals(8888, results.get(3)[0]);

    String student = new JSONArray((String) results.get(0)[1]).getJSONObject(0).getString("mob_student_id");
    String note = "Service note " + System.nanoTime();
    String id = Backend.call("mobEditTrainerNote", "mob_user_id", "501", "mob_student_id", student,
        "mob_note_action", "add", "mob_trainer_note", note).getAsJsonObject().get("mob_trainer_note_id").getAsString();
    try {
      Robolectric.buildIntentService(ASMobileService.class, request(ASMobileService.class, json, receiver)
          .putExtra("com.telmerix.activityscheduler.EXTRA_FLAG_UPDATE_AFTER_LOAD_LOCAL", true)).create().handleIntent();
      waitFor(6);
      assertEquals(304, results.get(4)[0]);
      assertEquals(9999, results.get(5)[0]);
      assertTrue(((String) results.get(5)[1]).contains(note));
    } finally {
      Backend.call("mobEditTrainerNote", "mob_user_id", "501", "mob_student_id", student, "mob_note_action", "delete",
          "mob_note_id", id);
    }
  }

  @Test public void loginScreenShowsLoginFailedWhenTheServiceAnswersAnError() throws Exception {
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setStateId("MI");
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.commit2();
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.onStatus(8);
    Field field = RESTResponderFragmentActivity.class.getDeclaredField("mReceiver");
    field.setAccessible(true);
    ResultReceiver screens = (ResultReceiver) field.get(login);
    String json = "{\"resource\":\"mobDhsGetAccounts\",\"params\":{}}";
    Robolectric.buildIntentService(ASMobileService.class, request(ASMobileService.class, json, screens))
        .create().handleIntent();
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null
        && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertNotNull(Ui.text(dialog.getWindow().getDecorView(), "Login Failed"));
  }
}
