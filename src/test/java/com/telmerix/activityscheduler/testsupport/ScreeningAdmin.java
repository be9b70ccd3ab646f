package com.telmerix.activityscheduler.testsupport;

import app.data.PrefsStore;
import app.prefs.SetupSettings;
import org.robolectric.RuntimeEnvironment;

/** The health screening users of the tests: the school admin, or a participant, signed in by token (Northview, 101/1001, unless told). */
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

  /** A Northview (MI) participant signed in with the app's token, and what the staff login leaves in prefDHS for the form. */
  public static PrefsStore participant(String user, String password, String email, String first, String last, String type) throws Exception {
    PrefsStore prefs = signIn("101", "1001", "Northview High School", user, password);
    prefs.setEmail(email);
    prefs.setFirstName(first);
    prefs.setLastName(last);
    prefs.setType(type);
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setStateId("MI");
    setup.commit2();
    return prefs;
  }
}
