/*
 * Declares a rating status list item and a nested coach type whose constructors take a status,
 * texts, a score and coach details but keep none of them, since neither class declares a field.
 */
package com.telmerix.activityscheduler.ws_api.obj;

import java.io.Serializable;
import java.util.ArrayList;

import app.model.ListItem;

public class MobOfficialRatingStatusObj extends ListItem  implements Serializable {

    public MobOfficialRatingStatusObj(int inStatus_id, String inStatus_text, String inScore_text, double inScore, ArrayList<CoachData> inCoaches) {

    }

    public static class CoachData implements Serializable{
        public CoachData(long inCoach_id, String inCoach_name, String inCoach_email, String inCoach_phone, double inScore) {

        }
    }

}
