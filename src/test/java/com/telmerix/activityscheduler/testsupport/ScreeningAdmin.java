package com.telmerix.activityscheduler.testsupport;

import app.data.PrefsStore;
import app.prefs.SetupSettings;
import org.robolectric.RuntimeEnvironment;

/** The school admin of the health screening screens in the tests: signed in by token (Northview, 101/1001, unless told). */
public final class ScreeningAdmin {
  private ScreeningAdmin() {
  }

  /** Boots the device, stores the school as setup does, logs jwalker in on the backend and stores the token. */
  public static PrefsStore signIn() throws Exception {
    return signIn("101", "1001", "Northview High School", "jwalker", "Northview#2024");
  }

  /** As signIn(), for the admin user of the school genieId/schoolId. */
  public static PrefsStore signIn(String genieId, String schoolId, String schoolName, String user, String password) throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId(genieId);
    setup.setSchoolId(schoolId);
    setup.setSchoolName(schoolName);
    setup.commit2();
    String token = Backend.call("mobLoginASMobile", "mob_conf_genie", genieId, "mob_school_id", schoolId,
        "mob_username", user, "mob_password", password).getAsJsonObject().get("mob_token_login").getAsString();
    PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
    prefs.setApiJwt(token);
    return prefs;
  }
}
