package items;

import java.util.ArrayList;

import app.model.ListItem;
import app.model.PermittedActivity;

/**
 * Reply of the legacy login (mobLoginASMobile): status is the server's mob_msg ("succeed" when
 * signed in), apiJwt the mob_token_login token; the module flags and activities come from the
 * user's permissions.
 */
public class LoginResponse extends ListItem {
    public String userType;
    public String userId;
    public String firstname;
    public String lastname;
    public String email;
    public String coachId;
    public String isAddscore;
    public String status;
    public String permission;
    public String apiJwt;

    public boolean schoolOnlyPermission;
    public boolean conferencePermission;
    public boolean nonConferencePermission;
    public boolean scorePermission;
    public boolean ecPermission;
    public boolean rosterPermission;
    public boolean messageCenterPermission;
    public boolean postponeGloballyPermission;
    public boolean coachAddScore;
    public boolean coachAddPractice;
    public boolean allowCoachRateOfficial;
    public ArrayList<PermittedActivity> permittedActivities = new ArrayList<>();

    public LoginResponse(String userType, String userId, String firstname, String lastname, String email, String coachId, String isAddscore, String status, String permission, String apiJwt) {
        this.userType = userType;
        this.userId = userId;
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
        this.coachId = coachId;
        this.isAddscore = isAddscore;
        this.status = status;
        this.permission = permission;
        this.apiJwt = apiJwt;
    }
}
