// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import static stubserver.Rosters.arr;
import static stubserver.Schedules.o;
import static stubserver.Schedules.rows;
import static stubserver.Schedules.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Emergency contacts (student information): the student lists with parents, medical contacts, trainer notes and
 * fees, and the season and grade choosers that filter them. The same list answers the emergency-contact
 * IntentService, which posts {resource, params{mob_agl, mob_conf_genie, mob_school_id}} as it is.
 */
final class Contacts {
    private Contacts() {
    }

    static void register(Map<String, Handler> ops) {
        Schedules.put(ops, "mobGetEmergencyContactList", Contacts::list);
        Schedules.put(ops, "mobGetEmergencyContactListAllStudent", Contacts::allStudents);
        Schedules.put(ops, "mobGetSeasonList", Contacts::seasons);
        Schedules.put(ops, "mobGetGradeListBySchoolId", Contacts::grades);
    }

    /** One student as the emergency-contact list reads it. */
    static JsonObject studentOut(Store store, JsonObject st) {
        List<String> agls = Rosters.aglsOf(store, s(st, "mob_student_id"));
        JsonArray fees = new JsonArray();
        for (String agl : agls) {
            JsonObject f = Rosters.fee(st, agl);
            String activity = Rosters.activityName(store, agl.split("_")[0]);
            String team = Rosters.teamName(store, agl);
            String season = s(Schedules.team(store, s(st, "mob_school_id"), agl), "mob_season");
            fees.add(o("mob_agls", agl, "mob_agls_name", (team + " " + season).trim() + " " + Rosters.currentYear(),
                    "mob_activity_name", activity, "mob_fee_paid", f == null ? "0" : s(f, "mob_fee_paid"),
                    "mob_fee", f == null ? "" : s(f, "mob_fee"), "mob_school_year", Rosters.currentYear()));
        }
        return o("mob_student_id", s(st, "mob_student_id"), "mob_student_id_num", s(st, "mob_student_id_num"),
                "mob_student_name", Rosters.name(st), "mob_dob", s(st, "mob_dob"), "mob_grade", s(st, "mob_grade"),
                "mob_student_agl", String.join(",", agls), "mob_physical_date", s(st, "mob_physical_date"),
                "mob_eligibility", s(st, "mob_eligibility"), "mob_school_id", s(st, "mob_school_id"),
                "mob_email", s(st, "mob_email"), "mob_mobile_phone", s(st, "mob_mobile_phone"),
                "mob_medical_alert", s(st, "mob_medical_alert"), "mob_medical_contact", Rosters.medicalOut(st),
                "mob_parent_contact", Rosters.parentsOut(st), "mob_trainer_note", Rosters.notesOut(st), "mob_fee", fees);
    }

    private static List<JsonObject> schoolStudents(Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : rows(call.store, "students")) {
            if (s(st, "mob_school_id").equals(call.p("mob_school_id"))
                    && (call.p("mob_conf_genie").isEmpty() || s(st, "mob_conf_genie").equals(call.p("mob_conf_genie")))) {
                out.add(st);
            }
        }
        out.sort(Rosters.BY_NAME);
        return out;
    }

    private static boolean given(String value, String any) {
        return !value.isEmpty() && !value.equals("null") && !value.equals(any);
    }

    private static JsonElement list(Call call) {
        String activity = call.p("mob_activity");
        String gender = call.p("mob_gender");
        String level = call.p("mob_level");
        String seasonName = Rosters.seasonName(call.store, call.p("mob_conf_genie"), call.p("mob_season_id"));
        boolean seasonGiven = given(call.p("mob_season_id"), "0");
        JsonObject user = Schedules.user(call.store, call.p("mob_user_id"));
        String coachId = user == null ? "" : s(user, "mob_coach_id");
        JsonArray out = new JsonArray();
        for (JsonObject st : schoolStudents(call)) {
            if (given(call.p("mob_grade"), "0") && !s(st, "mob_grade").equals(call.p("mob_grade"))) {
                continue;
            }
            boolean filtered = given(activity, "0") || given(gender, "0") || given(level, "-1") || seasonGiven
                    || !call.p("mob_include_no_act").equals("1") || !coachId.isEmpty() && !coachId.equals("0");
            boolean match = !filtered;
            for (String agl : Rosters.aglsOf(call.store, s(st, "mob_student_id"))) {
                String[] p = agl.split("_");
                JsonObject team = Schedules.team(call.store, s(st, "mob_school_id"), agl);
                match |= (!given(activity, "0") || p[0].equals(activity)) && (!given(gender, "0") || p[1].equals(gender))
                        && (!given(level, "-1") || p[2].equals(level))
                        && (!seasonGiven || s(team, "mob_season").equalsIgnoreCase(seasonName))
                        && (coachId.isEmpty() || coachId.equals("0") || Schedules.coaches(team, coachId));
            }
            if (match) {
                out.add(studentOut(call.store, st));
            }
        }
        return out;
    }

    private static JsonElement allStudents(Call call) {
        String filter = call.p("mob_agl");
        JsonArray out = new JsonArray();
        for (JsonObject st : schoolStudents(call)) {
            boolean match = filter.trim().isEmpty();
            for (String agl : Rosters.aglsOf(call.store, s(st, "mob_student_id"))) {
                match |= Schedules.aglMatches(filter, agl);
            }
            if (match) {
                out.add(studentOut(call.store, st));
            }
        }
        return out;
    }

    private static JsonElement seasons(Call call) {
        String genie = call.p("mob_conf_genie").isEmpty() ? Schedules.genieOf(call.store, call.p("mob_school_id"))
                : call.p("mob_conf_genie");
        int month = LocalDate.now().getMonthValue();
        JsonArray out = new JsonArray();
        for (JsonObject row : rows(call.store, "seasons_mc")) {
            if (s(row, "mob_conf_genie").equals(genie)) {
                boolean current = false;
                for (JsonElement m : arr(row, "mob_months")) {
                    current |= m.getAsInt() == month;
                }
                out.add(o("mob_season_id", s(row, "mob_mc_season_id"), "mob_season_name", s(row, "mob_mc_season_name"),
                        "mob_current_season", current ? "1" : "0"));
            }
        }
        return out;
    }

    private static JsonElement grades(Call call) {
        TreeMap<Integer, String> grades = new TreeMap<>();
        for (JsonObject st : schoolStudents(call)) {
            int g = Schedules.num(s(st, "mob_grade"), -1);
            if (g >= 0) {
                grades.put(g, g + (g % 10 == 1 && g != 11 ? "st" : g % 10 == 2 && g != 12 ? "nd"
                        : g % 10 == 3 && g != 13 ? "rd" : "th") + " Grade");
            }
        }
        JsonArray out = new JsonArray();
        grades.forEach((g, label) -> out.add(o("mob_grade", Integer.toString(g), "mob_grade_name", label)));
        return out;
    }
}
