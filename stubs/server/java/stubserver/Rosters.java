// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import static stubserver.Schedules.csv;
import static stubserver.Schedules.msgError;
import static stubserver.Schedules.o;
import static stubserver.Schedules.rows;
import static stubserver.Schedules.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rosters, students and eligibility: roster lists (own, co-op, public), publishing, the roster editor (template,
 * students, numbers, personnel), roster photos, final clearance, trainer notes, eligibility info and consent.
 * Also holds the student and roster helpers that Attendance, Contacts and Mail share.
 */
final class Rosters {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] PERSONNEL = {"mob_head_coach", "mob_assistant_coach", "mob_team_captains",
            "mob_managers", "mob_athletic_trainers", "mob_cheerleaders", "mob_cheerleading_advisors",
            "mob_statisticians", "mob_ball_boys", "mob_mascots", "mob_equipment_managers"};
    private static final String[] ADM_IDS = {"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "31"};

    private Rosters() {
    }

    static void register(Map<String, Handler> ops) {
        Schedules.put(ops, "mobGetRosterListByAgl", call -> rosterList(call, false));
        Schedules.put(ops, "mobGetPublicRosterListByAgl", call -> rosterList(call, true));
        Schedules.put(ops, "mobGetCoopRosterListByAgl", call -> coopList(call, false));
        Schedules.put(ops, "mobGetPublicCoopRosterListByAgl", call -> coopList(call, true));
        Schedules.put(ops, "mobASSavePublishRoster", Rosters::publish);
        Schedules.put(ops, "mobGetRosterTemplate", Rosters::template);
        Schedules.put(ops, "mobSaveRosterTemplate", Rosters::saveTemplate);
        Schedules.put(ops, "mobSaveRosterStudent", Rosters::saveStudents);
        Schedules.put(ops, "mobSaveRosterNumbers", Rosters::saveNumbers);
        Schedules.put(ops, "mobSaveRosterPersonnel", Rosters::savePersonnel);
        Schedules.put(ops, "mobRosterPersonelPicSave", Rosters::savePicture);
        Schedules.put(ops, "mobRosterPersonelPicRemove", Rosters::removePicture);
        Schedules.put(ops, "mobGetFinalClearanceStatus", Rosters::finalClearance);
        Schedules.put(ops, "mobEditTrainerNote", Rosters::trainerNote);
        Schedules.put(ops, "mobGetSEIByStudentId", Rosters::eligibilityInfo);
        Schedules.put(ops, "arWS_getConsentData", Rosters::consent);
    }

    // ---- shared helpers (also used by Attendance, Contacts and Mail) ----

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static String currentYear() {
        return Schedules.schoolYear(LocalDate.now());
    }

    static JsonArray arr(JsonObject row, String key) {
        JsonElement v = row.get(key);
        if (v == null || !v.isJsonArray()) {
            v = new JsonArray();
            row.add(key, v);
        }
        return v.getAsJsonArray();
    }

    /** A param holding a JSON object or array, sent nested or as JSON text; null when absent or unreadable. */
    static JsonElement jsonParam(Call call, String name) {
        JsonElement v = call.params.get(name);
        try {
            if (v != null && v.isJsonPrimitive()) {
                v = JsonParser.parseString(v.getAsString());
            }
        } catch (RuntimeException e) {
            return null;
        }
        return v == null || v.isJsonNull() ? null : v;
    }

    static JsonObject student(Store store, String id) {
        for (JsonObject st : rows(store, "students")) {
            if (!id.isEmpty() && s(st, "mob_student_id").equals(id)) {
                return st;
            }
        }
        return null;
    }

    static String name(JsonObject st) {
        return (s(st, "mob_first_name") + " " + s(st, "mob_last_name")).trim();
    }

    static final Comparator<JsonObject> BY_NAME = Comparator.comparing((JsonObject st) -> s(st, "mob_last_name"))
            .thenComparing(st -> s(st, "mob_first_name"));

    static String genderName(String id) {
        return id.equals("1") ? "Boys" : id.equals("2") ? "Girls" : id.equals("3") ? "Coed" : "N/A";
    }

    static String levelName(String id) {
        return id.equals("1") ? "Varsity" : id.equals("2") ? "JV" : id.equals("3") ? "Freshman" : "null";
    }

    static String activityName(Store store, String activityId) {
        for (JsonObject a : rows(store, "activities")) {
            if (s(a, "mob_activity_id").equals(activityId)) {
                return s(a, "mob_activity_name");
            }
        }
        return "";
    }

    /** "Football Boys Varsity" for "10_1_1" (gender and level left out where they say nothing). */
    static String teamName(Store store, String agl) {
        String[] p = (agl + "__").split("_");
        String name = activityName(store, p[0]);
        name += p[1].equals("3") && !p[2].equals("1") ? "" : " " + genderName(p[1]);
        return p[2].equals("0") ? name.replace(" Coed", "") : name + " " + levelName(p[2]);
    }

    /** True when the row's school year is the current one ("" = current). */
    static boolean current(JsonObject row) {
        String year = s(row, "mob_school_year");
        return year.isEmpty() || year.equals(currentYear());
    }

    /** The current roster of a school's team, else null. */
    static JsonObject roster(Store store, String genie, String schoolId, String agl) {
        for (JsonObject r : rows(store, "rosters")) {
            if (s(r, "mob_roster_school_id").equals(schoolId) && s(r, "mob_agl").equals(agl) && current(r)
                    && (genie.isEmpty() || s(r, "mob_conf_genie").equals(genie))) {
                return r;
            }
        }
        return null;
    }

    /** The co-op a school takes part in for an AGL, else null. */
    static JsonObject coop(Store store, String genie, String agl, String... schoolIds) {
        for (JsonObject c : rows(store, "coop_rosters")) {
            if (s(c, "mob_agl").equals(agl) && (genie.isEmpty() || s(c, "mob_conf_genie").equals(genie))) {
                for (JsonElement id : arr(c, "mob_school_ids")) {
                    for (String schoolId : schoolIds) {
                        if (id.getAsString().equals(schoolId)) {
                            return c;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The school's own roster for the AGL, or the host's roster of its co-op. */
    static JsonObject rosterOrCoop(Store store, String genie, String schoolId, String agl) {
        JsonObject r = roster(store, genie, schoolId, agl);
        JsonObject c = r == null ? coop(store, genie, agl, schoolId) : null;
        return c == null ? r : roster(store, genie, s(c, "mob_roster_school_id"), agl);
    }

    /** The schools whose students may play on the roster (the roster school and its co-op partners). */
    static Set<String> rosterSchools(Store store, JsonObject roster) {
        Set<String> out = new LinkedHashSet<>();
        out.add(s(roster, "mob_roster_school_id"));
        JsonObject c = coop(store, s(roster, "mob_conf_genie"), s(roster, "mob_agl"), s(roster, "mob_roster_school_id"));
        if (c != null) {
            arr(c, "mob_school_ids").forEach(id -> out.add(id.getAsString()));
        }
        return out;
    }

    static JsonObject member(JsonObject roster, String studentId) {
        for (JsonElement m : arr(roster, "mob_members")) {
            if (s(m.getAsJsonObject(), "mob_student_id").equals(studentId)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** The AGLs of the current rosters a student is on. */
    static List<String> aglsOf(Store store, String studentId) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : rows(store, "rosters")) {
            if (current(r) && member(r, studentId) != null && !out.contains(s(r, "mob_agl"))) {
                out.add(s(r, "mob_agl"));
            }
        }
        return out;
    }

    static JsonObject fee(JsonObject st, String agl) {
        for (JsonElement f : arr(st, "mob_fees")) {
            if (s(f.getAsJsonObject(), "mob_agl").equals(agl)) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }

    static String feePaid(JsonObject st, String agl) {
        JsonObject f = fee(st, agl);
        return f == null ? "0" : s(f, "mob_fee_paid");
    }

    /** The MC season id (seasons_mc) of a school's team, else the current season of the conference. */
    static String seasonId(Store store, String genie, String schoolId, String agl) {
        JsonObject team = Schedules.team(store, schoolId, agl);
        String season = s(team, "mob_season");
        String currentId = "";
        int month = LocalDate.now().getMonthValue();
        for (JsonObject row : rows(store, "seasons_mc")) {
            if (!genie.isEmpty() && !s(row, "mob_conf_genie").equals(genie)) {
                continue;
            }
            if (!season.isEmpty() && s(row, "mob_mc_season_name").equalsIgnoreCase(season)) {
                return s(row, "mob_mc_season_id");
            }
            for (JsonElement m : arr(row, "mob_months")) {
                if (m.getAsInt() == month && currentId.isEmpty()) {
                    currentId = s(row, "mob_mc_season_id");
                }
            }
        }
        return currentId;
    }

    static String seasonName(Store store, String genie, String seasonId) {
        for (JsonObject row : rows(store, "seasons_mc")) {
            if ((genie.isEmpty() || s(row, "mob_conf_genie").equals(genie)) && s(row, "mob_mc_season_id").equals(seasonId)) {
                return s(row, "mob_mc_season_name");
            }
        }
        return "";
    }

    /** {status, note}: "1" cleared, "0" not cleared, "2" doctor's review, "-1" pending (nothing on file). */
    static String[] clearance(JsonObject st, String seasonId) {
        for (JsonElement c : arr(st, "mob_clearance")) {
            JsonObject row = c.getAsJsonObject();
            if (s(row, "mob_season_id").equals(seasonId) && current(row)) {
                return new String[] {s(row, "mob_status"), s(row, "mob_note")};
            }
        }
        return new String[] {"-1", ""};
    }

    /** The latest photo saved for the student on that AGL, else the student's own picture. */
    static String picture(JsonObject st, String agl) {
        String url = s(st, "mob_url_picture");
        for (JsonElement p : arr(st, "mob_pictures")) {
            if (s(p.getAsJsonObject(), "mob_agl").equals(agl)) {
                url = s(p.getAsJsonObject(), "mob_url_picture");
            }
        }
        return url;
    }

    static JsonArray parentsOut(JsonObject st) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(st, "mob_parent_contact")) {
            JsonObject p = e.getAsJsonObject();
            out.add(o("mob_parent_name", s(p, "mob_parent_name"), "mob_parent_type", s(p, "mob_parent_type"),
                    "mob_day_phone", s(p, "mob_day_phone"), "mob_night_phone", s(p, "mob_night_phone"),
                    "mob_mobile_phone", s(p, "mob_mobile_phone"), "mob_email", s(p, "mob_email"),
                    "mob_contact_email", s(p, "mob_email"), "mob_parent_address", s(p, "mob_parent_address"),
                    "mob_parent_city", s(p, "mob_parent_city"), "mob_parent_state", s(p, "mob_parent_state")));
        }
        return out;
    }

    static JsonArray medicalOut(JsonObject st) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(st, "mob_medical_contact")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[] {"mob_medical_type", "mob_medical_name", "mob_medical_phone",
                    "mob_medical_phone2", "mob_medical_address", "mob_medical_polyci", "mob_medical_purpose"}) {
                row.addProperty(key, s(m, key));
            }
            out.add(row);
        }
        return out;
    }

    static JsonArray notesOut(JsonObject st) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(st, "mob_trainer_note")) {
            JsonObject n = e.getAsJsonObject();
            String year = s(n, "mob_trainer_sy");
            out.add(o("mob_trainer_note_id", s(n, "mob_trainer_note_id"), "mob_trainer_sy", year.isEmpty() ? currentYear()
                    : year, "mob_trainer_date", s(n, "mob_trainer_date"), "mob_trainer_text", s(n, "mob_trainer_text")));
        }
        return out;
    }

    /** One roster person; full = the private fields a signed-in AD or coach sees. */
    static JsonObject personOut(Store store, JsonObject roster, JsonObject member, JsonObject st, boolean full) {
        String agl = s(roster, "mob_agl");
        String schoolId = s(st, "mob_school_id");
        JsonObject p = o("mob_student_id", s(st, "mob_student_id"), "mob_roster_name", name(st),
                "mob_roster_number", s(member, "mob_roster_number"), "mob_roster_position", s(member, "mob_roster_position"),
                "mob_roster_grade", s(st, "mob_grade"), "mob_roster_height", s(member, "mob_roster_height"),
                "mob_roster_weight", s(member, "mob_roster_weight"), "mob_url_picture", picture(st, agl),
                "mob_school_id", schoolId, "mob_school_name", Schedules.schoolName(store, schoolId));
        if (full) {
            String[] fc = clearance(st, seasonId(store, s(roster, "mob_conf_genie"), s(roster, "mob_roster_school_id"), agl));
            p.addProperty("mob_physical_date", s(st, "mob_physical_date"));
            p.addProperty("mob_fee_paid", feePaid(st, agl));
            p.addProperty("mob_eligibility", s(st, "mob_eligibility"));
            p.addProperty("mob_final_clearance_status", fc[0]);
            p.addProperty("mob_final_clearance_note", fc[1]);
            p.addProperty("mob_medical_alert", s(st, "mob_medical_alert"));
            p.add("mob_medical_contact", medicalOut(st));
            p.add("mob_trainer_note", notesOut(st));
            p.add("mob_parent_contact", parentsOut(st));
        }
        return p;
    }

    /** A roster as the roster screens read it (mob_rosters and mob_staff as real arrays). */
    static JsonObject rosterOut(Store store, JsonObject roster, boolean full) {
        List<JsonObject[]> people = new ArrayList<>();
        for (JsonElement m : arr(roster, "mob_members")) {
            JsonObject st = student(store, s(m.getAsJsonObject(), "mob_student_id"));
            if (st != null) {
                people.add(new JsonObject[] {m.getAsJsonObject(), st});
            }
        }
        people.sort((a, b) -> BY_NAME.compare(a[1], b[1]));
        JsonArray persons = new JsonArray();
        people.forEach(p -> persons.add(personOut(store, roster, p[0], p[1], full)));
        JsonObject staff = roster.getAsJsonObject("mob_personnel");
        String head = s(staff, "mob_head_coach");
        String assistant = s(staff, "mob_assistant_coach");
        String trainers = s(staff, "mob_athletic_trainers");
        JsonArray staffOut = new JsonArray();
        for (String schoolId : rosterSchools(store, roster)) {
            staffOut.add(o("mob_HeadCoach", head, "mob_AssistantCoach", assistant, "mob_AthleticTrainers", trainers,
                    "mob_roster_id", s(roster, "mob_roster_id"), "mob_roster_publish", s(roster, "mob_roster_publish"),
                    "mob_school_id", schoolId, "mob_school_name", Schedules.schoolName(store, schoolId)));
        }
        JsonObject c = coop(store, s(roster, "mob_conf_genie"), s(roster, "mob_agl"), s(roster, "mob_roster_school_id"));
        return o("mob_roster_id", s(roster, "mob_roster_id"), "mob_roster_publish", s(roster, "mob_roster_publish"),
                "mob_roster_name", s(roster, "mob_roster_name"), "mob_roster_agl", s(roster, "mob_agl"),
                "mob_conf_genie", s(roster, "mob_conf_genie"), "mob_school_id", s(roster, "mob_roster_school_id"),
                "mob_school_year", currentYear(), "mob_coop_name", c == null ? "" : s(c, "mob_coop_name"),
                "mob_HeadCoach", head, "mob_AssistantCoach", assistant, "mob_AthleticTrainers", trainers,
                "mob_staff", staffOut, "mob_rosters", persons);
    }

    static String rosterSchoolParam(Call call) {
        return call.p("mob_roster_school_id").isEmpty() ? call.p("mob_school_id") : call.p("mob_roster_school_id");
    }

    static boolean hasModule(JsonObject user, String module) {
        for (JsonElement m : arr(user, "mob_user_permission")) {
            if (m.isJsonObject() && s(m.getAsJsonObject(), "module").equalsIgnoreCase(module)) {
                return true;
            }
        }
        return false;
    }

    /** The user of mob_user_id when they may edit the school's roster for the AGL (roster module, AD or coach). */
    private static JsonObject editor(Call call, String schoolId, String agl) throws Reply {
        JsonObject user = Schedules.user(call.store, call.p("mob_user_id"));
        if (user == null || !hasModule(user, "Rosters") || !Schedules.mayEdit(call.store, user, schoolId, agl)) {
            throw new Reply(200, msgError("You have no permission to edit this roster"));
        }
        return user;
    }

    // ---- roster lists ----

    private static JsonElement rosterList(Call call, boolean publicView) {
        JsonObject r = rosterOrCoop(call.store, call.p("mob_conf_genie"), rosterSchoolParam(call), call.p("mob_agl"));
        JsonArray out = new JsonArray();
        if (r != null && (!publicView || s(r, "mob_roster_publish").equals("1"))) {
            out.add(rosterOut(call.store, r, !publicView));
        }
        return out;
    }

    private static JsonElement coopList(Call call, boolean publicView) {
        String genie = call.p("mob_conf_genie");
        String agl = call.p("mob_agl");
        JsonObject c = coop(call.store, genie, agl, call.p("mob_school_id"), call.p("mob_roster_school_id"));
        JsonObject r = c == null ? null : roster(call.store, genie, s(c, "mob_roster_school_id"), agl);
        JsonArray out = new JsonArray();
        if (r != null && (!publicView || s(r, "mob_roster_publish").equals("1"))) {
            out.add(rosterOut(call.store, r, !publicView));
        }
        return out;
    }

    private static JsonElement publish(Call call) {
        String value = call.p("mob_roster_publish");
        try {
            JsonObject user = Schedules.user(call.store, call.p("mob_user_id"));
            if (user == null || !hasModule(user, "Rosters")
                    || !Schedules.mayEdit(call.store, user, call.p("mob_school_id"), call.p("mob_agl"))) {
                throw new IllegalStateException("You have no permission to publish this roster");
            }
            JsonObject r = roster(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"), call.p("mob_agl"));
            if (r == null || !s(r, "mob_roster_id").equals(call.p("mob_roster_id"))) {
                throw new IllegalStateException("Roster not found");
            }
            if (!value.equals("1") && !value.equals("0")) {
                throw new IllegalStateException("Invalid publish value");
            }
            r.addProperty("mob_roster_publish", value);
            return o("mob_msg", "succeed", "mob_roster_id", s(r, "mob_roster_id"), "mob_roster_publish", value);
        } catch (IllegalStateException e) {
            return o("mob_msg", "failed", "msg_error", e.getMessage());
        }
    }

    // ---- roster editor ----

    private static JsonObject templates(Store store) {
        return store.obj("roster_templates");
    }

    private static JsonObject templateOf(Store store, String keyOrName) {
        for (JsonElement t : arr(templates(store), "templates")) {
            JsonObject row = t.getAsJsonObject();
            if (!keyOrName.isEmpty() && (s(row, "key").equals(keyOrName) || s(row, "name").equalsIgnoreCase(keyOrName))) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject requireRoster(Call call) throws Reply {
        JsonObject r = roster(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"), call.p("mob_agl"));
        if (r == null) {
            throw new Reply(200, msgError("Choose a roster template first"));
        }
        return r;
    }

    private static JsonElement template(Call call) throws Reply {
        String schoolId = call.p("mob_school_id");
        String agl = call.p("mob_agl");
        editor(call, schoolId, agl);
        if (Schedules.team(call.store, schoolId, agl) == null) {
            return msgError("No team for this activity");
        }
        JsonObject r = roster(call.store, call.p("mob_conf_genie"), schoolId, agl);
        // the app checks the option whose name equals mob_template_selected ("[]" = none chosen yet)
        JsonObject selected = templateOf(call.store, s(r, "mob_template_selected"));
        JsonArray options = new JsonArray();
        for (JsonElement t : arr(templates(call.store), "templates")) {
            options.add(o("key", s(t.getAsJsonObject(), "key"), "name", s(t.getAsJsonObject(), "name")));
        }
        JsonArray out = new JsonArray();
        out.add(o("mob_conf_genie", call.p("mob_conf_genie"), "mob_school_id", schoolId, "mob_agl", agl,
                "mob_roster_id", s(r, "mob_roster_id"), "mob_roster_name", r == null ? defaultName(call.store, schoolId, agl)
                        : s(r, "mob_roster_name"), "mob_template_selected", selected == null ? "[]" : s(selected, "name"),
                "mob_max_participants", r == null ? "50" : s(r, "mob_max_participants"), "mob_is_superconference", "0",
                "mob_fix_template", "0", "mob_template", options));
        return out;
    }

    private static String defaultName(Store store, String schoolId, String agl) {
        return Schedules.schoolName(store, schoolId).replace(" High School", "") + " " + teamName(store, agl);
    }

    private static JsonElement saveTemplate(Call call) throws Reply {
        String schoolId = call.p("mob_school_id");
        String agl = call.p("mob_agl");
        editor(call, schoolId, agl);
        JsonObject t = templateOf(call.store, call.p("mob_template_selected"));
        if (t == null) {
            return msgError("Please choose a roster template");
        }
        int max = Schedules.num(call.p("mob_max_participants"), 0);
        if (max <= 0) {
            return msgError("Invalid max_participants value");
        }
        if (Schedules.team(call.store, schoolId, agl) == null) {
            return msgError("No team for this activity");
        }
        JsonObject r = roster(call.store, call.p("mob_conf_genie"), schoolId, agl);
        if (r != null && arr(r, "mob_members").size() > max) {
            return msgError("The roster has " + arr(r, "mob_members").size() + " participants, more than max_participants");
        }
        if (r == null) {
            JsonObject staff = new JsonObject();
            for (String key : PERSONNEL) {
                staff.addProperty(key, "");
            }
            staff.addProperty("mob_admID_checked", "");
            r = o("mob_roster_id", call.store.nextId("rosters"), "mob_conf_genie", call.p("mob_conf_genie"),
                    "mob_roster_school_id", schoolId, "mob_agl", agl, "mob_school_year", currentYear(),
                    "mob_roster_name", defaultName(call.store, schoolId, agl), "mob_roster_publish", "0",
                    "mob_personnel", staff, "mob_members", new JsonArray());
            call.store.list("rosters").add(r);
        }
        r.addProperty("mob_template_selected", s(t, "key"));
        r.addProperty("mob_max_participants", Integer.toString(max));
        JsonArray out = new JsonArray();
        out.add(templateStudents(call.store, r));
        return out;
    }

    /** The students who may go on the roster, with the filter options of the choose-student screen. */
    private static JsonObject templateStudents(Store store, JsonObject r) {
        String agl = s(r, "mob_agl");
        String gender = (agl + "__").split("_")[1];
        Set<String> schools = rosterSchools(store, r);
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject st : rows(store, "students")) {
            if (schools.contains(s(st, "mob_school_id")) && (gender.equals("1") ? s(st, "mob_gender").equals("M")
                    : !gender.equals("2") || s(st, "mob_gender").equals("F"))) {
                pool.add(st);
            }
        }
        pool.sort(BY_NAME);
        JsonArray list = new JsonArray();
        JsonArray filters = new JsonArray();
        filters.add(o("mob_filter_value", "0", "mob_filter_name", "All Students", "mob_filter_selected", "0"));
        Set<String> lower = new LinkedHashSet<>();
        for (JsonObject st : pool) {
            JsonObject m = member(r, s(st, "mob_student_id"));
            boolean registered = false;
            for (JsonElement a : arr(st, "mob_registered_agls")) {
                registered |= a.getAsString().equals(agl);
            }
            list.add(o("mob_student_id", s(st, "mob_student_id"), "mob_student_name", name(st) + " (" + s(st, "mob_grade") + ")",
                    "mob_student_registered", registered ? "1" : "0", "mob_student_roster", m == null ? "0" : "1",
                    "mob_student_number", s(m, "mob_roster_number"), "mob_student_position", s(m, "mob_roster_position"),
                    "mob_student_grade", s(st, "mob_grade"), "mob_student_height", s(m, "mob_roster_height"),
                    "mob_student_weight", s(m, "mob_roster_weight"), "mob_eligibility", s(st, "mob_eligibility"),
                    "mob_fee_paid", feePaid(st, agl), "mob_lower_school_id", s(st, "mob_lower_school_id"),
                    "mob_lower_school_name", s(st, "mob_lower_school_name"), "mob_url_picture", picture(st, agl)));
            if (!s(st, "mob_lower_school_id").isEmpty() && lower.add(s(st, "mob_lower_school_id"))) {
                filters.add(o("mob_filter_value", s(st, "mob_lower_school_id"), "mob_filter_name",
                        s(st, "mob_lower_school_name"), "mob_filter_selected", "0"));
            }
        }
        filters.add(o("mob_filter_value", "1", "mob_filter_name", "Registered for "
                + activityName(store, agl.split("_")[0]), "mob_filter_selected", "1"));
        return o("mob_roster_id", s(r, "mob_roster_id"), "mob_roster_name", s(r, "mob_roster_name"),
                "mob_conf_genie", s(r, "mob_conf_genie"), "mob_school_id", s(r, "mob_roster_school_id"), "mob_agl", agl,
                "mob_filter_students", filters, "mob_students_list", list);
    }

    private static List<String> columns(Store store, JsonObject r) {
        JsonObject t = templateOf(store, s(r, "mob_template_selected"));
        if (t == null) {
            t = arr(templates(store), "templates").get(0).getAsJsonObject();
        }
        List<String> out = new ArrayList<>();
        arr(t, "columns").forEach(c -> out.add(c.getAsString()));
        return out;
    }

    /** The roster as a sheet: a header row of the template's columns, then one row per player. */
    private static JsonObject rosterTable(Store store, JsonObject r) {
        List<String> cols = columns(store, r);
        JsonArray rowsOut = new JsonArray();
        JsonArray header = new JsonArray();
        cols.forEach(header::add);
        rowsOut.add(o("col", header));
        List<JsonObject> members = new ArrayList<>();
        arr(r, "mob_members").forEach(m -> members.add(m.getAsJsonObject()));
        members.sort((a, b) -> BY_NAME.compare(student(store, s(a, "mob_student_id")),
                student(store, s(b, "mob_student_id"))));
        for (JsonObject m : members) {
            JsonObject st = student(store, s(m, "mob_student_id"));
            if (st == null) {
                continue;
            }
            JsonArray values = new JsonArray();
            for (String c : cols) {
                values.add(c.equals("student_id") ? s(st, "mob_student_id") : c.equals("name") ? name(st)
                        : c.equals("grade") ? s(st, "mob_grade") : s(m, "mob_roster_" + c));
            }
            rowsOut.add(o("col", values));
        }
        JsonObject table = new JsonObject();
        table.add("row", rowsOut);
        return o("mob_roster_id", s(r, "mob_roster_id"), "mob_roster_name", s(r, "mob_roster_name"),
                "mob_conf_genie", s(r, "mob_conf_genie"), "mob_school_id", s(r, "mob_roster_school_id"),
                "mob_agl", s(r, "mob_agl"), "mob_roster_table", table);
    }

    private static JsonObject personnelOut(Store store, JsonObject r) {
        JsonObject staff = r.getAsJsonObject("mob_personnel");
        JsonObject out = new JsonObject();
        for (String key : PERSONNEL) {
            out.addProperty(key, s(staff, key));
        }
        JsonObject titles = templates(store).getAsJsonObject("admin_titles");
        for (String id : ADM_IDS) {
            String label = s(titles, id);
            for (JsonElement a : arr(templates(store), "school_admins")) {
                JsonObject adm = a.getAsJsonObject();
                if (s(adm, "mob_school_id").equals(s(r, "mob_roster_school_id")) && s(adm, "mob_adm_id").equals(id)) {
                    label += ": " + s(adm, "mob_name");
                }
            }
            out.addProperty("mob_admID_" + id, label);
        }
        out.addProperty("mob_admID_checked", s(staff, "mob_admID_checked"));
        return out;
    }

    private static JsonElement saveStudents(Call call) throws Reply {
        editor(call, call.p("mob_school_id"), call.p("mob_agl"));
        JsonObject r = requireRoster(call);
        String agl = s(r, "mob_agl");
        Set<String> schools = rosterSchools(call.store, r);
        List<String> ids = csv(call.p("mob_roster_student_ids"));
        for (String id : ids) {
            JsonObject st = student(call.store, id);
            if (st == null || !schools.contains(s(st, "mob_school_id"))) {
                return msgError("Student not found: " + id);
            }
        }
        int max = Schedules.num(s(r, "mob_max_participants"), Integer.MAX_VALUE);
        if (new LinkedHashSet<>(ids).size() > max) {
            return msgError("The roster allows at most " + max + " participants");
        }
        JsonArray members = new JsonArray();
        for (String id : new LinkedHashSet<>(ids)) {
            JsonObject m = member(r, id);
            members.add(m != null ? m : o("mob_student_id", id, "mob_roster_number", "", "mob_roster_position", "",
                    "mob_roster_height", "", "mob_roster_weight", ""));
            JsonObject st = student(call.store, id);
            if (fee(st, agl) == null) {
                arr(st, "mob_fees").add(o("mob_agl", agl, "mob_fee", "", "mob_fee_paid", "0"));
            }
            registerAgl(st, agl, true);
        }
        r.add("mob_members", members);
        for (String id : csv(call.p("mob_delete_from_sei"))) {
            JsonObject st = student(call.store, id);
            if (st != null && !ids.contains(id)) {
                registerAgl(st, agl, false);
            }
        }
        if (call.p("mob_message_to_parents").equals("1")) {
            for (String id : new LinkedHashSet<>(ids)) {
                JsonObject st = student(call.store, id);
                JsonArray to = new JsonArray();
                arr(st, "mob_parent_contact").forEach(p -> to.add(s(p.getAsJsonObject(), "mob_email")));
                if (feePaid(st, agl).equals("0") && to.size() > 0) {
                    Mail.record(call, "fee_reminder", to, s(r, "mob_roster_name") + ": activity fee due",
                            name(st) + " is on the " + s(r, "mob_roster_name") + " roster. The activity fee has not"
                                    + " been paid yet; please pay it at the athletic office.");
                }
            }
        }
        JsonArray out = new JsonArray();
        out.add(rosterTable(call.store, r));
        return out;
    }

    private static void registerAgl(JsonObject st, String agl, boolean on) {
        JsonArray list = arr(st, "mob_registered_agls");
        JsonArray kept = new JsonArray();
        list.forEach(a -> {
            if (!a.getAsString().equals(agl)) {
                kept.add(a);
            }
        });
        if (on) {
            kept.add(agl);
        }
        st.add("mob_registered_agls", kept);
    }

    private static JsonElement saveNumbers(Call call) throws Reply {
        editor(call, call.p("mob_school_id"), call.p("mob_agl"));
        JsonObject r = requireRoster(call);
        JsonElement table = jsonParam(call, "mob_roster_table");
        JsonArray sheet = table != null && table.isJsonObject() && table.getAsJsonObject().has("row")
                ? table.getAsJsonObject().getAsJsonArray("row") : null;
        if (sheet == null || sheet.size() == 0) {
            return msgError("mob_roster_table has no rows");
        }
        List<String> header = new ArrayList<>();
        sheet.get(0).getAsJsonObject().getAsJsonArray("col").forEach(c -> header.add(c.getAsString().trim().toLowerCase()));
        Set<String> schools = rosterSchools(call.store, r);
        List<Object[]> updates = new ArrayList<>();
        for (int i = 1; i < sheet.size(); i++) {
            JsonArray values = sheet.get(i).getAsJsonObject().getAsJsonArray("col");
            JsonObject row = new JsonObject();
            for (int c = 0; c < header.size() && c < values.size(); c++) {
                row.addProperty(header.get(c), values.get(c).isJsonNull() ? "" : values.get(c).getAsString().trim());
            }
            JsonObject st = student(call.store, s(row, "student_id"));
            for (JsonObject candidate : rows(call.store, "students")) {
                if (st == null && schools.contains(s(candidate, "mob_school_id")) && !s(row, "name").isEmpty()
                        && name(candidate).equalsIgnoreCase(s(row, "name"))) {
                    st = candidate;
                }
            }
            if (st == null || !schools.contains(s(st, "mob_school_id"))) {
                return msgError("Student not found: " + (s(row, "name").isEmpty() ? s(row, "student_id") : s(row, "name")));
            }
            if (!s(row, "number").matches("\\d{0,3}")) {
                return msgError("Invalid number " + s(row, "number") + " (" + name(st) + ")");
            }
            updates.add(new Object[] {st, row});
        }
        Map<String, String> numbers = new HashMap<>();
        arr(r, "mob_members").forEach(m -> numbers.put(s(m.getAsJsonObject(), "mob_student_id"),
                s(m.getAsJsonObject(), "mob_roster_number")));
        for (Object[] u : updates) {
            if (header.contains("number")) {
                numbers.put(s((JsonObject) u[0], "mob_student_id"), s((JsonObject) u[1], "number"));
            }
        }
        for (Object[] u : updates) {
            String number = numbers.get(s((JsonObject) u[0], "mob_student_id"));
            if (!number.isEmpty() && Collections.frequency(numbers.values(), number) > 1) {
                return msgError("Number " + number + " is given to more than one player");
            }
        }
        for (Object[] u : updates) {
            JsonObject st = (JsonObject) u[0];
            JsonObject row = (JsonObject) u[1];
            JsonObject m = member(r, s(st, "mob_student_id"));
            if (m == null) {
                m = o("mob_student_id", s(st, "mob_student_id"));
                arr(r, "mob_members").add(m);
            }
            for (String key : new String[] {"number", "position", "height", "weight"}) {
                if (header.contains(key)) {
                    m.addProperty("mob_roster_" + key, s(row, key));
                }
            }
        }
        JsonObject out = rosterTable(call.store, r);
        out.add("mob_additional_personnel", personnelOut(call.store, r));
        JsonArray list = new JsonArray();
        list.add(out);
        return list;
    }

    private static JsonElement savePersonnel(Call call) throws Reply {
        editor(call, call.p("mob_school_id"), call.p("mob_agl"));
        JsonObject r = requireRoster(call);
        for (String tag : csv(call.p("mob_admID_checked"))) {
            if (!tag.matches("mob_admID_(8|9|1[0-8]|31)")) {
                return msgError("Unknown administrator " + tag);
            }
        }
        JsonObject staff = r.getAsJsonObject("mob_personnel");
        for (String key : PERSONNEL) {
            if (call.params.has(key)) {
                staff.addProperty(key, call.p(key).trim());
            }
        }
        staff.addProperty("mob_admID_checked", String.join(",", csv(call.p("mob_admID_checked"))));
        JsonObject out = rosterTable(call.store, r);
        out.add("mob_additional_personnel", personnelOut(call.store, r));
        JsonArray list = new JsonArray();
        list.add(out);
        return list;
    }

    // ---- photos ----

    private static String aglOf(Call call) {
        return call.p("mob_activity_id") + "_" + call.p("mob_gender_id") + "_" + call.p("mob_level_id");
    }

    /** The app saves a photo under the school year's id (its start year, "2026") and removes it under its name. */
    private static String yearOf(String year) {
        return year.matches("\\d{4}") ? year + "-" + (Integer.parseInt(year) + 1) : year;
    }

    private static JsonElement savePicture(Call call) {
        JsonObject st = student(call.store, call.p("mob_student_id"));
        if (st == null || !s(st, "mob_school_id").equals(call.p("mob_school_id"))) {
            return o("http_code", "404", "msg_error", "Student not found");
        }
        String image = call.p("mob_image").replaceAll("\\s", "");
        int comma = image.indexOf(";base64,");
        byte[] bytes = null;
        try {
            bytes = image.startsWith("data:image/") && comma > 0 ? Base64.getDecoder().decode(image.substring(comma + 8)) : null;
        } catch (IllegalArgumentException e) {
            bytes = null;
        }
        if (bytes == null || bytes.length == 0) {
            return o("http_code", "400", "msg_error", "The image could not be read");
        }
        String agl = aglOf(call);
        String year = call.p("mob_school_year").isEmpty() ? currentYear() : yearOf(call.p("mob_school_year"));
        JsonObject pic = null;
        for (JsonElement p : arr(st, "mob_pictures")) {
            if (s(p.getAsJsonObject(), "mob_agl").equals(agl) && s(p.getAsJsonObject(), "mob_school_year").equals(year)) {
                pic = p.getAsJsonObject();
            }
        }
        if (pic == null) {
            pic = o("mob_id", call.store.nextId("students"), "mob_agl", agl, "mob_school_year", year);
            arr(st, "mob_pictures").add(pic);
        }
        pic.addProperty("mob_url_picture", image);
        pic.addProperty("mob_date_modified", now());
        pic.addProperty("mob_user_id", call.p("mob_user_id"));
        return o("http_code", "200", "data", o("mob_id", s(pic, "mob_id"), "mob_conference_id", call.p("mob_conf_genie"),
                "mob_school_id", s(st, "mob_school_id"), "mob_student_id", s(st, "mob_student_id"),
                "mob_activity_id", call.p("mob_activity_id"), "mob_gender_id", call.p("mob_gender_id"),
                "mob_level_id", call.p("mob_level_id"), "mob_school_year", year, "mob_url_picture", image,
                "mob_date_modified", s(pic, "mob_date_modified")));
    }

    private static JsonElement removePicture(Call call) {
        JsonObject st = student(call.store, call.p("mob_student_id"));
        String agl = aglOf(call);
        String year = yearOf(call.p("mob_school_year"));
        JsonArray kept = new JsonArray();
        int removed = 0;
        for (JsonElement p : st == null ? new JsonArray() : arr(st, "mob_pictures")) {
            if (s(p.getAsJsonObject(), "mob_agl").equals(agl)
                    && (year.isEmpty() || s(p.getAsJsonObject(), "mob_school_year").equals(year))) {
                removed++;
            } else {
                kept.add(p);
            }
        }
        if (removed == 0) {
            return o("http_code", "404", "msg_error", "No photo to remove");
        }
        st.add("mob_pictures", kept);
        return o("http_code", "200", "mob_message", "Photo removed");
    }

    // ---- clearance, trainer notes, eligibility, consent ----

    private static JsonElement finalClearance(Call call) {
        String genie = call.p("mob_conf_genie");
        String agl = call.p("mob_activity_id") + "_" + call.p("mob_gender") + "_" + call.p("mob_level");
        String seasonId = seasonId(call.store, genie, call.p("mob_school_id"), agl);
        String currentSeason = seasonId(call.store, genie, "", "");
        JsonArray out = new JsonArray();
        for (String id : csv(call.p("mob_student_id"))) {
            JsonObject st = student(call.store, id);
            if (st == null) {
                continue;
            }
            String[] fc = clearance(st, seasonId);
            out.add(o("mob_student_id", id, "mob_clearance_status", fc[0], "mob_clearance_note", fc[1],
                    "mob_clearance_season_id", seasonId, "mob_clearance_season_name", seasonName(call.store, genie, seasonId),
                    "mob_clearance_season_flag", seasonId.equals(currentSeason) ? "1" : "0"));
        }
        return out;
    }

    private static JsonElement trainerNote(Call call) {
        JsonObject user = Schedules.user(call.store, call.p("mob_user_id"));
        if (user == null || !hasModule(user, "Student Eligibility & Information")) {
            return msgError("Not authorized");
        }
        JsonObject st = student(call.store, call.p("mob_student_id"));
        if (st == null) {
            return msgError("Student not found");
        }
        String action = call.p("mob_note_action");
        String text = call.p("mob_trainer_note").trim();
        if (!action.equals("delete") && text.isEmpty()) {
            return msgError("The note is empty");
        }
        JsonObject note = null;
        for (JsonElement n : arr(st, "mob_trainer_note")) {
            if (s(n.getAsJsonObject(), "mob_trainer_note_id").equals(call.p("mob_note_id"))) {
                note = n.getAsJsonObject();
            }
        }
        String date = call.p("mob_note_date").isEmpty() ? LocalDate.now().toString() : call.p("mob_note_date");
        if (action.equals("add")) {
            note = o("mob_trainer_note_id", call.store.nextId("students"), "mob_trainer_sy",
                    call.p("mob_school_year").isEmpty() ? currentYear() : call.p("mob_school_year"));
            arr(st, "mob_trainer_note").add(note);
        } else if (note == null || !action.equals("edit") && !action.equals("delete")) {
            return msgError(note == null ? "Note not found" : "Unknown action " + action);
        } else if (action.equals("delete")) {
            arr(st, "mob_trainer_note").remove(note);
            return o("mob_status", "success", "mob_trainer_note_id", s(note, "mob_trainer_note_id"));
        }
        note.addProperty("mob_trainer_date", date);
        note.addProperty("mob_trainer_text", text);
        note.addProperty("mob_user_id", s(user, "mob_user_id"));
        return o("mob_status", "success", "mob_trainer_note_id", s(note, "mob_trainer_note_id"),
                "mob_trainer_sy", s(note, "mob_trainer_sy").isEmpty() ? currentYear() : s(note, "mob_trainer_sy"),
                "mob_trainer_date", date, "mob_trainer_text", text);
    }

    private static JsonElement eligibilityInfo(Call call) {
        JsonObject st = student(call.store, call.p("mob_student_id"));
        if (st == null || !s(st, "mob_school_id").equals(call.p("mob_school_id"))
                || !call.p("mob_genie").isEmpty() && !s(st, "mob_conf_genie").equals(call.p("mob_genie"))) {
            return msgError("Student not found");
        }
        JsonArray info = new JsonArray();
        List<String> teams = new ArrayList<>();
        List<String> fees = new ArrayList<>();
        for (String agl : aglsOf(call.store, s(st, "mob_student_id"))) {
            teams.add(teamName(call.store, agl));
            JsonObject f = fee(st, agl);
            if (f != null && !s(f, "mob_fee").isEmpty()) {
                fees.add(teamName(call.store, agl) + ": $" + s(f, "mob_fee") + (s(f, "mob_fee_paid").equals("1") ? " paid" : " due"));
            }
        }
        String[][] rowsOut = {{"Student ID", s(st, "mob_student_id_num")}, {"Grade", s(st, "mob_grade")},
                {"Date of Birth", s(st, "mob_dob")}, {"Physical Date", s(st, "mob_physical_date")},
                {"Eligibility", s(st, "mob_eligibility").equals("eligible") ? "Eligible" : "Not eligible"},
                {"Activities", String.join(", ", teams)}, {"Fees", String.join("; ", fees)}};
        for (String[] row : rowsOut) {
            info.add(o("name", row[0], "value", row[1]));
        }
        arr(st, "mob_eligibility_info").forEach(info::add);
        return o("mob_eligibility_info", info);
    }

    private static JsonElement consent(Call call) {
        JsonObject st = student(call.store, call.p("student"));
        if (st == null || !s(st, "mob_school_id").equals(call.p("school"))
                || !call.p("genie").isEmpty() && !s(st, "mob_conf_genie").equals(call.p("genie"))) {
            return o("message", "Student not found");
        }
        return o("message", "success", "consent_to_treat", s(st, "mob_consent_to_treat"),
                "consent_to_administer", s(st, "mob_consent_to_administer"));
    }
}
