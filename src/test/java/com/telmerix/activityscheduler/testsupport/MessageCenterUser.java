package com.telmerix.activityscheduler.testsupport;

import android.app.Activity;
import android.content.Intent;
import app.data.PrefsStore;
import app.prefs.SetupSettings;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the new message center for the seeded school (Northview) as a user already holding the app's token. */
public final class MessageCenterUser {
  private MessageCenterUser() {
  }

  public static Activity open(String user, String password, boolean adminMode) throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    String token = Backend.call("mobLoginASMobile", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_username", user, "mob_password", password).getAsJsonObject().get("mob_token_login").getAsString();
    new PrefsStore(RuntimeEnvironment.getApplication()).setApiJwt(token);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class)
        .putExtra("adminMode", adminMode);
    return Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
  }
}
