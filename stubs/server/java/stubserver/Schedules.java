// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

/**
 * Schedules, calendar and public view: team lists, activities, categories, calendar lists, marked dates, trips and
 * schedule subscriptions. Also holds the helpers the other S2 areas (Events, Scores, Ratings) share.
 */
final class Schedules {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEEE, MMM dd, yyyy", Locale.US);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mma", Locale.US);
    private static final Map<Store, Boolean> PREPARED = new WeakHashMap<>();

    private Schedules() {
    }

    static void register(Map<String, Handler> ops) {
        put(ops, "mobGetScheduleListByAD", Schedules::scheduleListByAd);
        put(ops, "mobGetScheduleListByCoach", Schedules::scheduleListByCoach);
        put(ops, "mobGetAGLRosterBySchoolId", Schedules::aglRoster);
        put(ops, "mobGetAGLAttendanceBySchoolId", Schedules::aglAttendance);
        put(ops, "mobGetPublicAGLBySchoolId", Schedules::publicAgl);
        put(ops, "mobGetPublicAGLRosterBySchoolId", Schedules::publicAglRoster);
        put(ops, "mobGetPublicAGLCoachBySchoolId", Schedules::publicAglCoach);
        put(ops, "mobGetActivityList", Schedules::activityList);
        put(ops, "mobGetCalendarCategoryList", Schedules::categoryList);
        put(ops, "mobGetPublicCalendarListBySchoolId", call -> calendarRange(call, false));
        put(ops, "mobGetSOCalendarListBySchoolId", call -> calendarRange(call, true));
        put(ops, "mobGetCalendarListVerticalBySchoolId", Schedules::calendarVertical);
        put(ops, "mobGetPublicCalendarListByTeams", Schedules::calendarByTeams);
        put(ops, "mobGetDateListByMonth", Schedules::dateListByMonth);
        put(ops, "mobASGetTRInfoByTripId", Schedules::tripInfo);
        put(ops, "mobSignUpSubscriber", Schedules::signUpSubscriber);
        put(ops, "mobGetSubscribeUrl", Schedules::subscribeUrl);
    }

    /** Registers an operation that first makes sure the store's dates are set (see prepare). */
    static void put(Map<String, Handler> ops, String name, Handler handler) {
        ops.put(name, call -> {
            prepare(call.store);
            return handler.handle(call);
        });
    }

    // ---- dates relative to the run date ----

    /** School year label "YYYY-YYYY" of a date (a school year starts on Aug 1). */
    static String schoolYear(LocalDate date) {
        int start = date.getMonthValue() >= 8 ? date.getYear() : date.getYear() - 1;
        return start + "-" + (start + 1);
    }

    /**
     * Gives the seed rows their dates, once per store: an event row with mob_week/mob_weekday (week offset from
     * the run date's week, 1 = Monday) or mob_day (day offset) gets mob_date (yyyy-MM-dd); a schedule without a
     * school year gets the current one. Other parts call this before they read events or schedules.
     */
    static void prepare(Store store) {
        synchronized (PREPARED) {
            if (PREPARED.containsKey(store)) {
                return;
            }
            PREPARED.put(store, Boolean.TRUE);
        }
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        for (JsonObject ev : rows(store, "events")) {
            if (!s(ev, "mob_date").isEmpty()) {
                continue;
            }
            LocalDate date = today;
            if (ev.has("mob_week")) {
                date = monday.plusWeeks(ev.get("mob_week").getAsInt()).plusDays(num(s(ev, "mob_weekday"), 1) - 1);
            } else if (ev.has("mob_day")) {
                date = today.plusDays(ev.get("mob_day").getAsInt());
            }
            ev.addProperty("mob_date", date.toString());
        }
        for (JsonObject team : rows(store, "schedules")) {
            if (s(team, "mob_school_year").isEmpty()) {
                team.addProperty("mob_school_year", schoolYear(today));
            }
        }
    }

    // ---- small JSON helpers ----

    static String s(JsonObject row, String key) {
        JsonElement v = row == null ? null : row.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static int num(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static List<JsonObject> rows(Store store, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list(key)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A JSON object from name/value pairs; values may be strings, numbers, booleans, JSON or null. */
    static JsonObject o(Object... pairs) {
        JsonObject out = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String k = (String) pairs[i];
            if (v == null) {
                out.add(k, JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                out.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                out.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                out.addProperty(k, (Boolean) v);
            } else {
                out.addProperty(k, v.toString());
            }
        }
        return out;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    /** A param holding a JSON array, sent nested or as JSON text; empty when absent or unreadable. */
    static JsonArray arrayParam(Call call, String name) {
        JsonElement v = call.params.get(name);
        try {
            if (v != null && v.isJsonPrimitive()) {
                v = JsonParser.parseString(v.getAsString());
            }
        } catch (RuntimeException e) {
            v = null;
        }
        return v != null && v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
    }

    static List<String> csv(String value) {
        List<String> out = new ArrayList<>();
        for (String part : value.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    static JsonObject msgError(String message) {
        return o("msg_error", message);
    }

    // ---- schools, users, teams ----

    static JsonObject school(Store store, String schoolId) {
        for (JsonObject row : rows(store, "schools")) {
            if (s(row, "mob_school_id").equals(schoolId)) {
                return row;
            }
        }
        return null;
    }

    static String schoolName(Store store, String schoolId) {
        return s(school(store, schoolId), "mob_school_name");
    }

    static String genieOf(Store store, String schoolId) {
        return s(school(store, schoolId), "mob_conf_genie");
    }

    static JsonObject user(Store store, String userId) {
        for (JsonObject row : rows(store, "users")) {
            if (!userId.isEmpty() && s(row, "mob_user_id").equals(userId)) {
                return row;
            }
        }
        return null;
    }

    static JsonObject coachUser(Store store, String coachId) {
        for (JsonObject row : rows(store, "users")) {
            if (!coachId.isEmpty() && !coachId.equals("0") && s(row, "mob_coach_id").equals(coachId)) {
                return row;
            }
        }
        return null;
    }

    static boolean isAd(JsonObject user, String schoolId) {
        return user != null && s(user, "mob_user_type").equalsIgnoreCase("AD") && s(user, "mob_school_id").equals(schoolId);
    }

    static boolean coaches(JsonObject team, String coachId) {
        if (team == null || coachId.isEmpty() || !team.has("mob_coach_ids")) {
            return false;
        }
        for (JsonElement id : team.getAsJsonArray("mob_coach_ids")) {
            if (id.getAsString().equals(coachId)) {
                return true;
            }
        }
        return false;
    }

    /** The team of a school for an AGL, else null. */
    static JsonObject team(Store store, String schoolId, String agl) {
        for (JsonObject row : rows(store, "schedules")) {
            if (s(row, "mob_school_id").equals(schoolId) && s(row, "mob_agl").equals(agl)) {
                return row;
            }
        }
        return null;
    }

    /** True when the user may change the events of the school's team agl (its AD, or a coach of the team). */
    static boolean mayEdit(Store store, JsonObject user, String schoolId, String agl) {
        return isAd(user, schoolId) || user != null && coaches(team(store, schoolId, agl), s(user, "mob_coach_id"));
    }

    /** AGL filter: a csv of "<activity>_<gender>_<level>" ('-' also separates); gender 0 and level -1 match any. */
    static boolean aglMatches(String filter, String agl) {
        if (filter.trim().isEmpty()) {
            return true;
        }
        String[] parts = agl.split("_");
        for (String pattern : csv(filter)) {
            String[] p = pattern.replace('-', '_').replace("__", "_-").split("_");
            if (p.length == 3 && parts.length == 3 && p[0].equals(parts[0])
                    && (p[1].equals("0") || p[1].equals(parts[1])) && (p[2].equals("-1") || p[2].equals(parts[2]))) {
                return true;
            }
            if (pattern.equals(agl)) {
                return true;
            }
        }
        return false;
    }

    /** The category ids at or below the given one (empty set = no filter). */
    static Set<String> categoryTree(Store store, String categoryId) {
        Set<String> out = new LinkedHashSet<>();
        if (categoryId.trim().isEmpty()) {
            return out;
        }
        // one id, or several as a comma list ("3, 5": the new calendar's category filter)
        for (String id : categoryId.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject c : rows(store, "categories")) {
                if (out.contains(s(c, "mob_parent_id")) && out.add(s(c, "mob_category_id"))) {
                    grew = true;
                }
            }
        }
        return out;
    }

    static List<JsonObject> teams(Store store, String genie, String schoolId, String categoryId) {
        Set<String> cats = categoryTree(store, categoryId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(store, "schedules")) {
            if (s(row, "mob_school_id").equals(schoolId) && (genie.isEmpty() || s(row, "mob_conf_genie").equals(genie))
                    && (cats.isEmpty() || cats.contains(s(row, "mob_category_id")))) {
                out.add(row);
            }
        }
        out.sort(Comparator.comparing((JsonObject r) -> s(r, "mob_is_so")).thenComparing(r -> s(r, "mob_schedule_name")));
        return out;
    }

    /** The schedule (team) as the app's Schedule objects read it. */
    static JsonObject scheduleOut(JsonObject team, String attendance) {
        return o("mob_schedule_id", s(team, "mob_schedule_id"), "mob_schedule_name", s(team, "mob_schedule_name"),
                "mob_agl", s(team, "mob_agl"), "mob_school_year", s(team, "mob_school_year"),
                "mob_season", s(team, "mob_season"), "type", s(team, "type"), "mob_is_so", s(team, "mob_is_so"),
                "mob_is_c_nc", s(team, "mob_is_c_nc"), "mob_is_roster", s(team, "mob_is_roster"),
                "mob_roster_school_id", s(team, "mob_roster_school_id"), "mob_school_id", s(team, "mob_school_id"),
                "mob_category_id", s(team, "mob_category_id"), "mob_take_attendance_allowed", attendance);
    }

    // ---- events as the app reads them ----

    static LocalDate date(JsonObject ev) {
        return LocalDate.parse(s(ev, "mob_date"));
    }

    static String displayTime(String time) {
        if (time.isEmpty() || time.equalsIgnoreCase("TBD")) {
            return time.isEmpty() ? "" : "TBD";
        }
        try {
            return LocalTime.parse(time).format(TIME);
        } catch (RuntimeException e) {
            return time;
        }
    }

    static List<String> participants(JsonObject ev) {
        List<String> out = new ArrayList<>();
        out.add(s(ev, "mob_home_school_id"));
        out.addAll(csv(s(ev, "mob_away_schools_id")));
        return out;
    }

    static boolean involves(JsonObject ev, String schoolId) {
        return participants(ev).contains(schoolId);
    }

    static boolean schoolOnly(JsonObject ev) {
        return s(ev, "mob_type").equalsIgnoreCase("schoolonly");
    }

    static final Comparator<JsonObject> BY_DATE = Comparator.comparing((JsonObject e) -> s(e, "mob_date"))
            .thenComparing(e -> s(e, "mob_time_from").equalsIgnoreCase("TBD") ? "99" : s(e, "mob_time_from"))
            .thenComparing(e -> s(e, "mob_agl")).thenComparing(e -> num(s(e, "mob_date_id"), 0));

    /** All occurrences of an event id. */
    static List<JsonObject> occurrences(Store store, String eventId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ev : rows(store, "events")) {
            if (!eventId.isEmpty() && s(ev, "mob_event_id").equals(eventId)) {
                out.add(ev);
            }
        }
        out.sort(BY_DATE);
        return out;
    }

    static JsonObject location(Store store, String locationId) {
        for (JsonObject row : rows(store, "locations")) {
            if (s(row, "mob_location_id").equals(locationId)) {
                return row;
            }
        }
        return null;
    }

    static JsonObject trip(Store store, String eventId, String schoolId) {
        for (JsonObject row : rows(store, "trips")) {
            if (s(row, "mob_event_id").equals(eventId) && s(row, "mob_school_id").equals(schoolId)) {
                return row;
            }
        }
        return null;
    }

    static JsonObject schoolAd(Store store, String schoolId) {
        for (JsonObject u : rows(store, "users")) {
            if (isAd(u, schoolId)) {
                return u;
            }
        }
        return null;
    }

    static String phoneOf(String schoolId) {
        return "(616) 555-" + String.format("%04d", num(schoolId, 0) % 10000);
    }

    static String logoOf(Store store, String schoolId) {
        for (JsonObject d : rows(store, "school_design")) {
            if (s(d, "mob_school_id").equals(schoolId)) {
                return s(d, "mob_logo_1");
            }
        }
        return "";
    }

    /** "1" unless the school's scores for that team were unpublished. */
    static String scorePublish(Store store, String schoolId, String agl) {
        String publish = "1";
        for (JsonObject row : rows(store, "standings")) {
            if (s(row, "mob_school_id").equals(schoolId) && s(row, "mob_agl").equals(agl)) {
                publish = s(row, "mob_score_publish");
            }
        }
        return publish;
    }

    static JsonObject gameRow(Store store, String eventId, String schoolId) {
        for (JsonObject row : rows(store, "games")) {
            if (s(row, "mob_event_id").equals(eventId) && s(row, "mob_school_id").equals(schoolId)) {
                return row;
            }
        }
        return null;
    }

    /** The name of an event as the viewing school sees it. */
    static String eventName(Store store, JsonObject ev, String viewer) {
        JsonObject team = team(store, viewer, s(ev, "mob_agl"));
        if (team == null) {
            team = team(store, s(ev, "mob_home_school_id"), s(ev, "mob_agl"));
        }
        String name = team == null ? s(ev, "mob_agl") : s(team, "mob_schedule_name");
        if (schoolOnly(ev)) {
            return name + " " + s(ev, "mob_event_type");
        }
        List<String> others = new ArrayList<>();
        for (String id : participants(ev)) {
            if (!id.equals(viewer)) {
                others.add(schoolName(store, id));
            }
        }
        boolean home = s(ev, "mob_home_school_id").equals(viewer);
        return name + (home ? " vs " : " @ ") + String.join(", ", others);
    }

    /** The enable-edit flag for this user: "1" full edit, "schoolonly" own-school details only, "0" none. */
    static String enableEdit(Store store, JsonObject ev, String viewer, JsonObject user) {
        if (user == null || !mayEdit(store, user, viewer, s(ev, "mob_agl"))) {
            return "0";
        }
        if (schoolOnly(ev)) {
            boolean practice = isAd(user, viewer)
                    || s(user.getAsJsonObject("mob_coach_permissions"), "mob_allow_coach_add_practice").equals("1");
            return practice ? "1" : "0";
        }
        return s(ev, "mob_home_school_id").equals(viewer) ? "1" : "schoolonly";
    }

    /** One event occurrence as the calendar lists give it to the viewing school (user null for public views). */
    static JsonObject eventOut(Store store, JsonObject ev, String viewer, JsonObject user, boolean publicView) {
        String eventId = s(ev, "mob_event_id");
        String agl = s(ev, "mob_agl");
        boolean so = schoolOnly(ev);
        JsonObject out = new JsonObject();
        out.addProperty("mob_date_id", s(ev, "mob_date_id"));
        out.addProperty("mob_event_id", eventId);
        out.addProperty("mob_event_name", eventName(store, ev, viewer));
        out.addProperty("mob_event_type", s(ev, "mob_event_type"));
        out.addProperty("mob_event_type_id", s(ev, "mob_event_type_id"));
        out.addProperty("mob_event_date", date(ev).format(DAY));
        out.addProperty("mob_event_time", displayTime(s(ev, "mob_time_from")));
        out.addProperty("mob_event_time_end", s(ev, "mob_time_from").equalsIgnoreCase("TBD") ? ""
                : displayTime(s(ev, "mob_time_to")));
        JsonObject loc = location(store, s(ev, "mob_location_id"));
        out.addProperty("mob_location", s(loc, "mob_location_name"));
        out.addProperty("mob_location_id", s(ev, "mob_location_id"));
        out.addProperty("mob_location_detail_id", s(ev, "mob_location_detail_id"));
        JsonArray detailArr = new JsonArray();
        JsonArray detailNames = new JsonArray();
        List<String> names = new ArrayList<>();
        for (String id : csv(s(ev, "mob_location_detail_id"))) {
            if (loc != null && loc.has("mob_details")) {
                for (JsonElement d : loc.getAsJsonArray("mob_details")) {
                    if (s(d.getAsJsonObject(), "mob_detail_id").equals(id)) {
                        String name = s(d.getAsJsonObject(), "mob_detail");
                        detailArr.add(o("mob_location_detail_id", id, "mob_location_detail_name", name));
                        detailNames.add(name);
                        names.add(name);
                    }
                }
            }
        }
        out.add("mob_location_detail_arr", detailArr);
        out.add("mob_detail_location_arr", detailNames);
        out.addProperty("mob_detail_location", String.join(", ", names));

        JsonArray opponents = new JsonArray();
        List<String> opponentNames = new ArrayList<>();
        JsonObject otherAds = new JsonObject();
        if (!so) {
            for (String id : participants(ev)) {
                if (id.equals(viewer)) {
                    continue;
                }
                opponentNames.add(schoolName(store, id));
                opponents.add(o("mob_school_id", id, "mob_school_name", schoolName(store, id),
                        "mob_home_away", id.equals(s(ev, "mob_home_school_id")) ? "Home" : "Away"));
                JsonObject ad = schoolAd(store, id);
                if (ad != null) {
                    otherAds.add(id, o("mob_other_school_ad_first_name", s(ad, "mob_first_name"),
                            "mob_other_school_ad_last_name", s(ad, "mob_last_name"),
                            "mob_other_school_ad_title", "Athletic Director", "mob_other_school_ad_phone", phoneOf(id),
                            "mob_other_school_ad_phone_home", "", "mob_other_school_school_id", num(id, 0),
                            "mob_other_school_school_name", schoolName(store, id),
                            "mob_other_school_email", s(ad, "mob_email")));
                }
            }
        }
        out.addProperty("mob_opponent", String.join(", ", opponentNames));
        out.add("mob_opponent_detail", opponents);
        String comment1 = s(ev, "mob_notes1");
        String comment2 = so ? s(ev, "mob_notes2") : s(ev.getAsJsonObject("mob_comment_my_school"), viewer);
        out.addProperty("mob_notes", String.join("\n", nonEmpty(comment1, publicView ? "" : comment2)));
        out.addProperty("mob_notes1", comment1);
        out.addProperty("mob_notes2", publicView && !so ? "" : comment2);
        // lower case, as the new public view compares it ("home") and the app sends it when it saves an event
        out.addProperty("mob_home_away", so || s(ev, "mob_home_school_id").equals(viewer) ? "home" : "away");
        out.addProperty("mob_type", s(ev, "mob_type"));
        out.addProperty("mob_status", s(ev, "mob_status"));
        int statusId = num(s(ev, "mob_status_id"), 0);
        out.addProperty("mob_status_id", statusId);
        out.addProperty("mob_status_strike_out", statusId == 1 || statusId == 2 ? "1" : "0");
        out.addProperty("mob_is_published", s(ev, "mob_published"));
        out.addProperty("mob_published", s(ev, "mob_published"));
        for (String key : new String[] {"mob_cancelled", "mob_postponed", "mob_recurring", "mob_queue",
                "mob_worksheet_id", "mob_entire_building", "mob_home_school_id", "mob_away_schools_id",
                "mob_location_public_view", "mob_number_of_attendees", "mob_setup_display_flag", "mob_fs_setup_start",
                "mob_fs_setup_end", "mob_fs_comment", "mob_link_event", "mob_attachment_url", "mob_ticket_url",
                "mob_live_video", "mob_live_audio"}) {
            out.addProperty(key, s(ev, key));
        }
        out.addProperty("mob_enable_edit", enableEdit(store, ev, viewer, user));
        JsonObject trip = publicView ? null : trip(store, eventId, viewer);
        out.addProperty("mob_trip_id", s(trip, "mob_trip_id"));
        for (String key : new String[] {"mob_bus_leaves", "mob_bus_dismissal", "mob_bus_return", "mob_bus_company",
                "mob_bus_company_name", "mob_bus_notes", "mob_dont_show_bus_time"}) {
            out.addProperty(key, s(trip, key));
        }
        out.addProperty("mob_agl", agl);
        out.addProperty("mob_roster_school_id", viewer);

        JsonArray workers = new JsonArray();
        if (!publicView && ev.has("mob_workers")) {
            ev.getAsJsonArray("mob_workers").forEach(w -> workers.add(w.deepCopy()));
        }
        out.add("mob_worker", workers);
        JsonArray officials = new JsonArray();
        for (JsonObject official : eventOfficials(store, ev)) {
            officials.add(o("mob_official_name", s(official, "mob_official_first_name") + " "
                            + s(official, "mob_official_last_name"),
                    "mob_official_home_phone", publicView ? "" : s(official, "mob_official_home_phone"),
                    "mob_official_office_phone", publicView ? "" : s(official, "mob_official_office_phone"),
                    "mob_official_mobile_phone", publicView ? "" : s(official, "mob_official_mobile_phone"),
                    "mob_official_other_phone", publicView ? "" : s(official, "mob_official_other_phone")));
        }
        out.add("mob_official", officials);
        JsonObject homeAd = schoolAd(store, s(ev, "mob_home_school_id"));
        out.add("mob_ad", homeAd == null ? JsonNull.INSTANCE : o("mob_ad_first_name", s(homeAd, "mob_first_name"),
                "mob_ad_last_name", s(homeAd, "mob_last_name"), "mob_ad_title", "Athletic Director",
                "mob_ad_phone", phoneOf(s(ev, "mob_home_school_id")), "mob_ad_phone_home", ""));
        out.add("mob_other_school_ad", otherAds);

        String publish = scorePublish(store, viewer, agl);
        JsonArray scores = new JsonArray();
        JsonObject mine = gameRow(store, eventId, viewer);
        if (!so && mine != null && !s(mine, "mob_score").isEmpty() && (!publicView || publish.equals("1"))) {
            for (String id : participants(ev)) {
                JsonObject theirs = gameRow(store, eventId, id);
                if (id.equals(viewer) || theirs == null || s(theirs, "mob_score").isEmpty()) {
                    continue;
                }
                scores.add(o("mob_score_us", s(mine, "mob_score"), "mob_score_them", s(theirs, "mob_score"),
                        "mob_points", s(mine, "mob_points"), "mob_opponent_school_id", id,
                        "mob_opponent_school", schoolName(store, id), "mob_opponent_logo", logoOf(store, id),
                        "mob_wlt", wlt(store, ev, s(mine, "mob_score"), s(theirs, "mob_score")),
                        "mob_team_record", s(mine, "mob_toward_records")));
            }
        }
        out.add("mob_scores", scores);
        out.addProperty("mob_score_publish", publish);
        return out;
    }

    private static List<String> nonEmpty(String... values) {
        List<String> out = new ArrayList<>();
        for (String v : values) {
            if (!v.isEmpty()) {
                out.add(v);
            }
        }
        return out;
    }

    static List<JsonObject> eventOfficials(Store store, JsonObject ev) {
        List<JsonObject> out = new ArrayList<>();
        if (ev.has("mob_official_ids")) {
            for (JsonElement id : ev.getAsJsonArray("mob_official_ids")) {
                for (JsonObject official : rows(store, "officials")) {
                    if (s(official, "mob_official_id").equals(id.getAsString())) {
                        out.add(official);
                    }
                }
            }
        }
        return out;
    }

    /** "W", "L" or "T" for our score against theirs (the team's low-score-wins setting turns it round). */
    static String wlt(Store store, JsonObject ev, String us, String them) {
        double a = Double.parseDouble(us);
        double b = Double.parseDouble(them);
        if (a == b) {
            return "T";
        }
        boolean lowWins = Scores.setting(store, s(ev, "mob_conf_genie"), s(ev, "mob_agl"), "mob_low_score_win").equals("1");
        return (a > b) != lowWins ? "W" : "L";
    }

    // ---- team lists ----

    private static JsonElement scheduleListByAd(Call call) {
        JsonObject user = user(call.store, call.p("mob_user_id"));
        JsonArray out = new JsonArray();
        if (!isAd(user, call.p("mob_school_id"))) {
            return out;
        }
        for (JsonObject team : teams(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"), "")) {
            out.add(scheduleOut(team, "1"));
        }
        return out;
    }

    private static JsonElement scheduleListByCoach(Call call) {
        String coachId = call.p("mob_coach_id");
        JsonArray out = new JsonArray();
        for (JsonObject team : rows(call.store, "schedules")) {
            if (s(team, "mob_conf_genie").equals(call.p("mob_conf_genie")) && coaches(team, coachId)) {
                // a team may withhold taking attendance from its coaches
                out.add(scheduleOut(team, s(team, "mob_coach_take_attendance").equals("0") ? "0" : "1"));
            }
        }
        return out;
    }

    private static JsonElement aglRoster(Call call) {
        String coachId = call.p("mob_coach_id");
        JsonArray out = new JsonArray();
        for (JsonObject team : teams(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"), call.p("mob_category_id"))) {
            if (s(team, "mob_is_roster").equals("1") && (coachId.isEmpty() || coachId.equals("0") || coaches(team, coachId))) {
                out.add(scheduleOut(team, "1"));
            }
        }
        return out;
    }

    private static JsonElement aglAttendance(Call call) {
        JsonObject user = user(call.store, call.p("mob_user_id"));
        String schoolId = call.p("mob_school_id");
        JsonArray out = new JsonArray();
        if (user == null || !s(user, "mob_school_id").equals(schoolId)) {
            return out;
        }
        for (JsonObject team : teams(call.store, call.p("mob_conf_genie"), schoolId, call.p("mob_category_id"))) {
            boolean mine = coaches(team, s(user, "mob_coach_id"));
            if (isAd(user, schoolId) || mine) {
                out.add(scheduleOut(team, isAd(user, schoolId) || mine ? "1" : "0"));
            }
        }
        return out;
    }

    private static JsonObject publicTeam(JsonObject team) {
        JsonObject out = scheduleOut(team, "0");
        out.addProperty("mob_is_so", num(s(team, "mob_is_so"), 0));
        return out;
    }

    private static JsonElement publicAgl(Call call) {
        JsonArray out = new JsonArray();
        for (JsonObject team : teams(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"), call.p("mob_category_id"))) {
            out.add(publicTeam(team));
        }
        return out;
    }

    private static JsonElement publicAglRoster(Call call) {
        JsonArray out = new JsonArray();
        JsonObject school = Setup.school(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"));
        if (school == null || !s(school, "mob_roster_status").equals("1")) {
            return out;
        }
        for (JsonObject team : teams(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"), call.p("mob_category_id"))) {
            if (s(team, "mob_is_roster").equals("1")) {
                out.add(scheduleOut(team, "0"));
            }
        }
        return out;
    }

    private static JsonElement publicAglCoach(Call call) {
        JsonArray out = new JsonArray();
        JsonObject school = Setup.school(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"));
        if (school == null || !s(school, "mob_score_status").equals("1")) {
            return out;
        }
        for (JsonObject team : teams(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"), call.p("mob_category_id"))) {
            if (s(team, "mob_is_so").equals("0")) {
                out.add(publicTeam(team));
            }
        }
        return out;
    }

    private static JsonElement activityList(Call call) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject team : teams(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"), "")) {
            ids.add(s(team, "mob_activity_id"));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : rows(call.store, "activities")) {
            if (ids.contains(s(a, "mob_activity_id"))) {
                found.add(o("mob_activity_id", s(a, "mob_activity_id"), "mob_activity_name", s(a, "mob_activity_name")));
            }
        }
        found.sort(Comparator.comparing(a -> s(a, "mob_activity_name")));
        return arr(found);
    }

    private static JsonElement categoryList(Call call) {
        Set<String> used = new TreeSet<>();
        for (JsonObject team : teams(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"), "")) {
            used.add(s(team, "mob_category_id"));
        }
        return categoryChildren(call.store, "", used);
    }

    /** The categories under a parent that hold (directly or below) one of the used ids, with their sub-categories. */
    private static JsonArray categoryChildren(Store store, String parent, Set<String> used) {
        JsonArray out = new JsonArray();
        for (JsonObject c : rows(store, "categories")) {
            String id = s(c, "mob_category_id");
            if (!s(c, "mob_parent_id").equals(parent)) {
                continue;
            }
            Set<String> tree = categoryTree(store, id);
            tree.retainAll(used);
            if (!tree.isEmpty()) {
                out.add(o("mob_category_id", id, "mob_category_name", s(c, "mob_category_name"),
                        "mob_sub_category", categoryChildren(store, id, used)));
            }
        }
        return out;
    }

    // ---- calendar lists ----

    /** The events a school takes part in, filtered by AGL and category; published ones only for public views. */
    static List<JsonObject> schoolEvents(Store store, String schoolId, String agl, String categoryId, boolean publicView) {
        Set<String> cats = categoryTree(store, categoryId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ev : rows(store, "events")) {
            if (!involves(ev, schoolId) || !aglMatches(agl, s(ev, "mob_agl"))
                    || publicView && !s(ev, "mob_published").equals("1")) {
                continue;
            }
            if (!cats.isEmpty()) {
                JsonObject team = team(store, s(ev, "mob_home_school_id"), s(ev, "mob_agl"));
                if (team == null || !cats.contains(s(team, "mob_category_id"))) {
                    continue;
                }
            }
            out.add(ev);
        }
        out.sort(BY_DATE);
        return out;
    }

    private static boolean known(Call call) {
        return Setup.school(call.store, call.p("mob_conf_genie"), call.p("mob_school_id")) != null;
    }

    private static LocalDate parseDate(String value) {
        try {
            return value.trim().isEmpty() ? null : LocalDate.parse(value.trim().length() > 10 ? value.trim().substring(0, 10) : value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Public calendar (show_all 1: every published event) or the school-only week of the admin view. */
    private static JsonElement calendarRange(Call call, boolean schoolOnlyList) {
        JsonArray out = new JsonArray();
        if (!known(call)) {
            return out;
        }
        LocalDate start = parseDate(call.p("mob_start_date"));
        LocalDate end = parseDate(call.p("mob_end_date"));
        boolean onlySo = schoolOnlyList || call.p("mob_show_all").equals("0");
        String schoolId = call.p("mob_school_id");
        for (JsonObject ev : schoolEvents(call.store, schoolId, call.p("mob_agl"), call.p("mob_category_id"), !schoolOnlyList)) {
            LocalDate d = date(ev);
            if ((start == null || !d.isBefore(start)) && (end == null || !d.isAfter(end)) && (!onlySo || schoolOnly(ev))) {
                out.add(eventOut(call.store, ev, schoolId, null, !schoolOnlyList));
            }
        }
        return out;
    }

    /** Pages of events from a start date: ascending from it, or descending before it ("desc"). */
    private static List<JsonObject> page(List<JsonObject> events, String startDate, String orientation, String offset, String limit) {
        LocalDate start = parseDate(startDate);
        boolean desc = orientation.equalsIgnoreCase("desc");
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject ev : events) {
            LocalDate d = date(ev);
            if (start == null || (desc ? d.isBefore(start) : !d.isBefore(start))) {
                picked.add(ev);
            }
        }
        if (desc) {
            picked.sort(BY_DATE.reversed());
        }
        int from = Math.max(0, num(offset, 0));
        int count = num(limit, 0);
        int to = count <= 0 ? picked.size() : Math.min(picked.size(), from + count);
        return from >= to ? new ArrayList<>() : picked.subList(from, to);
    }

    private static JsonElement calendarVertical(Call call) {
        JsonArray out = new JsonArray();
        if (!known(call)) {
            return out;
        }
        String viewer = call.p("mob_lower_school_id").isEmpty() ? call.p("mob_school_id") : call.p("mob_lower_school_id");
        JsonObject user = user(call.store, call.p("mob_user_id"));
        List<JsonObject> events = schoolEvents(call.store, viewer, call.p("mob_agl"), "", user == null);
        for (JsonObject ev : page(events, call.p("mob_start_date"), call.p("mob_date_orientation"), call.p("mob_offset"),
                call.p("mob_limit"))) {
            out.add(eventOut(call.store, ev, viewer, user, user == null));
        }
        return out;
    }

    private static JsonElement calendarByTeams(Call call) {
        JsonArray out = new JsonArray();
        if (!known(call)) {
            return out;
        }
        String schoolId = call.p("mob_school_id");
        List<JsonObject> events = schoolEvents(call.store, schoolId, call.p("mob_agl"), "", true);
        for (JsonObject ev : page(events, call.p("mob_start_date"), call.p("mob_date_orientation"), call.p("mob_offset"),
                call.p("mob_limit"))) {
            out.add(eventOut(call.store, ev, schoolId, null, true));
        }
        return out;
    }

    private static JsonElement dateListByMonth(Call call) {
        String month = call.p("mob_year_month").trim();
        Set<String> dates = new TreeSet<>();
        if (known(call) && month.length() >= 7) {
            for (JsonObject ev : schoolEvents(call.store, call.p("mob_school_id"), "", "", true)) {
                if (s(ev, "mob_date").startsWith(month.substring(0, 7))) {
                    dates.add(s(ev, "mob_date"));
                }
            }
        }
        JsonArray out = new JsonArray();
        dates.forEach(d -> out.add(o("date", d)));
        return out;
    }

    private static JsonElement tripInfo(Call call) {
        for (JsonObject trip : known(call) ? rows(call.store, "trips") : new ArrayList<JsonObject>()) {
            if (s(trip, "mob_trip_id").equals(call.p("mob_trip_id")) && s(trip, "mob_school_id").equals(call.p("mob_school_id"))) {
                return o("mob_trip_id", s(trip, "mob_trip_id"), "mob_trinfo_pickup", s(trip, "mob_trinfo_pickup"),
                        "mob_trinfo_return", s(trip, "mob_trinfo_return"));
            }
        }
        return msgError("No trip information found for this event.");
    }

    // ---- schedule subscriptions ----

    private static final SecureRandom RANDOM = new SecureRandom();

    private static JsonElement signUpSubscriber(Call call) {
        String email = call.p("mob_email").trim();
        String name = call.p("mob_name").trim();
        if (!known(call)) {
            return o("mob_msg", "failed", "msg_error", "School not found", "mob_subscribe_token", null);
        }
        if (name.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return o("mob_msg", "failed", "msg_error", name.isEmpty() ? "Name is required" : "A valid e-mail address is required",
                    "mob_subscribe_token", null);
        }
        JsonObject row = null;
        for (JsonObject sub : rows(call.store, "subscribers")) {
            if (s(sub, "mob_email").equalsIgnoreCase(email) && s(sub, "mob_school_id").equals(call.p("mob_school_id"))) {
                row = sub;
            }
        }
        if (row == null) {
            byte[] token = new byte[16];
            RANDOM.nextBytes(token);
            StringBuilder hex = new StringBuilder();
            for (byte b : token) {
                hex.append(String.format("%02x", b));
            }
            row = o("mob_subscribe_token", hex.toString());
            call.store.list("subscribers").add(row);
        }
        for (String key : new String[] {"mob_conf_genie", "mob_school_id", "mob_category", "mob_name", "mob_city", "mob_state",
                "mob_email", "mob_phone", "mob_agl"}) {
            row.addProperty(key, call.p(key).trim());
        }
        return o("mob_msg", "success", "mob_subscribe_token", s(row, "mob_subscribe_token"));
    }

    private static JsonElement subscribeUrl(Call call) {
        String token = call.p("mob_subscribe_token").trim();
        for (JsonObject sub : rows(call.store, "subscribers")) {
            if (!token.isEmpty() && s(sub, "mob_subscribe_token").equals(token)) {
                String feed = "feeds.scheduler.example/" + s(sub, "mob_conf_genie") + "/" + s(sub, "mob_school_id") + "/" + token;
                return o("mob_outlook_url", "webcal://" + feed + "/calendar.ics", "mob_ical_url", "https://" + feed + "/calendar.ics",
                        "mob_gcal_url", "https://" + feed + "/google", "mob_rss_url", "https://" + feed + "/rss.xml",
                        "mob_yahoo_url", "https://" + feed + "/yahoo");
            }
        }
        JsonObject out = o("mob_outlook_url", null, "mob_ical_url", null, "mob_gcal_url", null, "mob_rss_url", null,
                "mob_yahoo_url", null);
        out.addProperty("msg_error", "Unknown subscription");
        return out;
    }
}
