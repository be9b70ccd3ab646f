package com.telmerix.activityscheduler.testsupport;

import app.data.PrefsStore;
import app.prefs.SetupSettings;
import org.robolectric.RuntimeEnvironment;

/** The school admin of the health screening screens in the tests: signed in to Northview (101/1001) by token. */
public final class ScreeningAdmin {
  private ScreeningAdmin() {
  }

  /** Boots the device, stores the school as setup does, logs jwalker in on the backend and stores the token. */
  public static PrefsStore signIn() throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    String token = Backend.call("mobLoginASMobile", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_username", "jwalker", "mob_password", "Northview#2024").getAsJsonObject().get("mob_token_login").getAsString();
    PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
    prefs.setApiJwt(token);
    return prefs;
  }
}
