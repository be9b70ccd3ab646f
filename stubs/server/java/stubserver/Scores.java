// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import static stubserver.Schedules.DAY;
import static stubserver.Schedules.num;
import static stubserver.Schedules.o;
import static stubserver.Schedules.rows;
import static stubserver.Schedules.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Scores and standings: game lists (public, private with officials-rating state, by date), score entry, score
 * settings, publishing and standings computed from the entered scores.
 */
final class Scores {
    private Scores() {
    }

    static void register(Map<String, Handler> ops) {
        Schedules.put(ops, "mobGetPublicStandingList", Scores::standing);
        Schedules.put(ops, "mobGetStandingList", Scores::standing);
        Schedules.put(ops, "mobGetPublicScoreListByAgl", Scores::publicScores);
        Schedules.put(ops, "mobGetGameListByAGLWithRating", Scores::gamesWithRating);
        Schedules.put(ops, "mobGetGameListByDate", Scores::gamesByDate);
        Schedules.put(ops, "mobInputScore", Scores::inputScore);
        Schedules.put(ops, "mobInputScoreSetting", Scores::scoreSetting);
        Schedules.put(ops, "mobASSavePublishScore", Scores::savePublish);
    }

    // ---- settings ----

    static JsonObject settingRow(Store store, String genie, String agl) {
        for (JsonObject row : rows(store, "score_settings")) {
            if (s(row, "mob_conf_genie").equals(genie) && s(row, "mob_agl").equals(agl)) {
                return row;
            }
        }
        return null;
    }

    /** One score setting of a conference's AGL ("0" when none is stored). */
    static String setting(Store store, String genie, String agl, String key) {
        JsonObject row = settingRow(store, genie, agl);
        return row == null || s(row, key).isEmpty() ? "0" : s(row, key);
    }

    private static JsonElement scoreSetting(Call call) {
        String genie = call.p("mob_conf_genie");
        String agl = call.p("mob_agl");
        JsonObject row = settingRow(call.store, genie, agl);
        if (call.p("mob_request_type").equalsIgnoreCase("input")) {
            JsonObject user = Schedules.user(call.store, call.p("mob_user_id"));
            if (agl.isEmpty() || user == null || !s(user, "mob_conf_genie").equals(genie)) {
                return o("mob_msg", "failed", "msg_error", "You do not have permission to change score settings.",
                        "mob_low_score_win", setting(call.store, genie, agl, "mob_low_score_win"),
                        "mob_use_points", setting(call.store, genie, agl, "mob_use_points"),
                        "mob_points_standing", setting(call.store, genie, agl, "mob_points_standing"));
            }
            if (row == null) {
                row = o("mob_conf_genie", genie, "mob_agl", agl);
                call.store.list("score_settings").add(row);
            }
            row.addProperty("mob_low_score_win", call.p("mob_low_score_win").equals("1") ? "1" : "0");
            row.addProperty("mob_use_points", call.p("mob_use_points").equals("1") ? "1" : "0");
            row.addProperty("mob_points_standing", call.p("mob_points_standing").equals("1") ? "1" : "0");
            row.addProperty("mob_user_id", call.p("mob_user_id"));
        } else if (row == null) {
            return o("mob_msg", "not found", "mob_low_score_win", "0", "mob_use_points", "0", "mob_points_standing", "0");
        }
        return o("mob_msg", "success", "mob_low_score_win", s(row, "mob_low_score_win"), "mob_use_points", s(row, "mob_use_points"),
                "mob_points_standing", s(row, "mob_points_standing"));
    }

    // ---- game rows ----

    private static boolean isGame(JsonObject ev) {
        return !Schedules.schoolOnly(ev) && !s(ev, "mob_cancelled").equals("1");
    }

    /** The game rows of one event as a school sees them: one row per opponent. */
    static List<JsonObject> gameRows(Store store, JsonObject ev, String viewer, boolean publicView) {
        List<JsonObject> out = new ArrayList<>();
        String eventId = s(ev, "mob_event_id");
        String agl = s(ev, "mob_agl");
        boolean hidden = publicView && !Schedules.scorePublish(store, viewer, agl).equals("1");
        JsonObject mine = Schedules.gameRow(store, eventId, viewer);
        boolean home = s(ev, "mob_home_school_id").equals(viewer);
        String low = setting(store, s(ev, "mob_conf_genie"), agl, "mob_low_score_win");
        boolean first = true;
        for (String id : Schedules.participants(ev)) {
            if (id.equals(viewer)) {
                continue;
            }
            JsonObject theirs = Schedules.gameRow(store, eventId, id);
            JsonObject row = o("mob_event_id", eventId, "mob_event_date", Schedules.date(ev).format(DAY),
                    "mob_event_date_full", s(ev, "mob_date"), "mob_event_name", Schedules.eventName(store, ev, viewer),
                    "mob_opponent_id", id, "mob_opponent_name", Schedules.schoolName(store, id),
                    "mob_score_us", hidden || !first ? "" : s(mine, "mob_score"), "mob_score_them", hidden ? "" : s(theirs, "mob_score"),
                    "mob_points", hidden || !first ? "" : s(mine, "mob_points"),
                    "mob_isStanding", mine == null ? "0" : s(mine, "mob_isStanding"), "mob_isLowScoreWins", low,
                    "mob_notes", s(mine, "mob_notes"),
                    "mob_isHomeAway", mine != null && !s(mine, "mob_isHomeAway").isEmpty() ? s(mine, "mob_isHomeAway")
                            : home ? "us_is_home" : "us_is_away",
                    "mob_score_us_for_field", s(mine, "mob_score_for_field"), "mob_score_them_for_field", s(theirs, "mob_score_for_field"),
                    "mob_ori_for_school", s(mine, "mob_ori_for_school"), "mob_ori_school", s(mine, "mob_ori_school"),
                    "mob_coop_name", "", "mob_toward_records", mine == null ? "1" : s(mine, "mob_toward_records"),
                    "mob_conference_standing", mine == null ? (s(ev, "mob_type").equals("conference") ? "1" : "0")
                            : s(mine, "mob_conference_standing"),
                    "mob_opponent_logo_url", Schedules.logoOf(store, id), "mob_school_logo_url", Schedules.logoOf(store, viewer));
            out.add(row);
            first = false;
        }
        return out;
    }

    /** Games (not school-only, not cancelled) of a school, newest first, filtered by AGL and played-only. */
    private static List<JsonObject> games(Store store, String viewer, String agl, boolean playedOnly, boolean publicView) {
        LocalDate today = LocalDate.now();
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject ev : Schedules.schoolEvents(store, viewer, agl, "", publicView)) {
            if (isGame(ev) && (!playedOnly || !Schedules.date(ev).isAfter(today))) {
                events.add(ev);
            }
        }
        // played games newest first, then the coming ones in date order
        events.sort(Comparator.comparing((JsonObject e) -> Schedules.date(e).isAfter(today))
                .thenComparing((a, b) -> Schedules.date(a).isAfter(today) ? Schedules.BY_DATE.compare(a, b)
                        : Schedules.BY_DATE.compare(b, a)));
        return events;
    }

    private static JsonArray pageRows(Store store, List<JsonObject> events, String viewer, boolean publicView, String offset,
                                      String limit, JsonObject rating) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject ev : events) {
            for (JsonObject row : gameRows(store, ev, viewer, publicView)) {
                if (rating != null) {
                    Ratings.addRatingState(store, ev, viewer, rating, row);
                }
                all.add(row);
            }
        }
        int from = Math.max(0, num(offset, 0));
        int count = num(limit, 0);
        int to = count <= 0 ? all.size() : Math.min(all.size(), from + count);
        JsonArray out = new JsonArray();
        for (int i = from; i < to; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonElement publicScores(Call call) {
        String viewer = call.p("mob_school_id");
        if (Setup.school(call.store, call.p("mob_conf_genie"), viewer) == null || call.p("mob_agl").isEmpty()
                || !Schedules.scorePublish(call.store, viewer, call.p("mob_agl")).equals("1")) {
            return new JsonArray();
        }
        return pageRows(call.store, games(call.store, viewer, call.p("mob_agl"), true, true), viewer, true,
                call.p("mob_offset"), call.p("mob_limit"), null);
    }

    private static JsonElement gamesWithRating(Call call) {
        String viewer = call.p("mob_lower_school_id").isEmpty() ? call.p("mob_school_id") : call.p("mob_lower_school_id");
        if (Setup.school(call.store, call.p("mob_conf_genie"), call.p("mob_school_id")) == null || call.p("mob_agl").isEmpty()) {
            return new JsonArray();
        }
        JsonObject rating = o("mob_coach_id", call.p("mob_coach_id"));
        return pageRows(call.store, games(call.store, viewer, call.p("mob_agl"), false, false), viewer, false,
                call.p("mob_offset"), call.p("mob_limit"), rating);
    }

    private static JsonElement gamesByDate(Call call) {
        String viewer = call.p("mob_school_id");
        LocalDate day;
        try {
            day = LocalDate.parse(call.p("mob_date").trim());
        } catch (RuntimeException e) {
            return new JsonArray();
        }
        if (Setup.school(call.store, call.p("mob_conf_genie"), viewer) == null) {
            return new JsonArray();
        }
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject ev : Schedules.schoolEvents(call.store, viewer, "", "", false)) {
            if (isGame(ev) && Schedules.date(ev).equals(day)) {
                events.add(ev);
            }
        }
        events.sort(Comparator.comparing((JsonObject e) -> s(e, "mob_agl")).thenComparing(Schedules.BY_DATE));
        return pageRows(call.store, events, viewer, false, call.p("mob_offset"), call.p("mob_limit"), null);
    }

    // ---- entering scores ----

    private static JsonObject gameRowFor(Store store, String eventId, String schoolId) {
        JsonObject row = Schedules.gameRow(store, eventId, schoolId);
        if (row == null) {
            row = o("mob_event_id", eventId, "mob_school_id", schoolId, "mob_score", "", "mob_points", "", "mob_isStanding", "0",
                    "mob_notes", "", "mob_score_for_field", "", "mob_ori_for_school", "", "mob_ori_school", "",
                    "mob_toward_records", "1", "mob_conference_standing", "0", "mob_updated_by", "");
            store.list("games").add(row);
        }
        return row;
    }

    private static boolean scoreText(String value) {
        return value.isEmpty() || value.matches("\\d{1,4}(\\.\\d{1,2})?");
    }

    private static JsonElement inputScore(Call call) {
        String schoolId = call.p("mob_school_id");
        String eventId = call.p("mob_event_id");
        String opponentId = call.p("mob_opponent_id");
        List<JsonObject> found = Schedules.occurrences(call.store, eventId);
        JsonObject ev = found.isEmpty() ? null : found.get(0);
        if (ev == null || !Schedules.involves(ev, schoolId) || !isGame(ev)) {
            return o("mob_msg", "failed: Game not found", "mob_event_id", eventId);
        }
        JsonObject user = Schedules.user(call.store, call.p("mob_user_id"));
        boolean coachMay = user != null && Schedules.coaches(Schedules.team(call.store, schoolId, s(ev, "mob_agl")), s(user, "mob_coach_id"))
                && s(user, "mob_is_addscore").equals("1")
                && s(user.getAsJsonObject("mob_coach_permissions"), "mob_allow_coach_add_score").equals("1");
        List<JsonObject> rows = gameRows(call.store, ev, schoolId, false);
        JsonObject echo = rows.isEmpty() ? o("mob_event_id", eventId) : rows.get(0);
        for (JsonObject row : rows) {
            if (s(row, "mob_opponent_id").equals(opponentId)) {
                echo = row;
            }
        }
        if (!Schedules.isAd(user, schoolId) && !coachMay) {
            echo.addProperty("mob_msg", "failed: You do not have permission to enter scores for this team.");
            return echo;
        }
        if (Schedules.date(ev).isAfter(LocalDate.now())) {
            echo.addProperty("mob_msg", "future");
            return echo;
        }
        if (!opponentId.isEmpty() && (opponentId.equals(schoolId) || !Schedules.involves(ev, opponentId))) {
            echo.addProperty("mob_msg", "failed: That school did not play in this game.");
            return echo;
        }
        String us = call.p("mob_score_us").trim();
        String them = call.p("mob_score_them").trim();
        String points = call.p("mob_points").trim();
        if (!scoreText(us) || !scoreText(them) || !scoreText(points)) {
            echo.addProperty("mob_msg", "failed: Scores must be numbers.");
            return echo;
        }
        JsonObject mine = gameRowFor(call.store, eventId, schoolId);
        mine.addProperty("mob_score", us);
        mine.addProperty("mob_points", points);
        for (String[] pair : new String[][] {{"mob_isStanding", "mob_isStanding"}, {"mob_notes", "mob_notes"},
                {"mob_score_us_for_field", "mob_score_for_field"},
                {"mob_ori_for_school", "mob_ori_for_school"}, {"mob_ori_school", "mob_ori_school"},
                {"mob_toward_records", "mob_toward_records"}, {"mob_conference_standing", "mob_conference_standing"}}) {
            if (call.params.has(pair[0])) {
                mine.addProperty(pair[1], call.p(pair[0]));
            }
        }
        if (call.p("mob_isHomeAway").matches("us_is_(home|away)")) {
            mine.addProperty("mob_isHomeAway", call.p("mob_isHomeAway"));
        }
        mine.addProperty("mob_updated_by", call.p("mob_user_id"));
        if (!opponentId.isEmpty()) {
            JsonObject theirs = gameRowFor(call.store, eventId, opponentId);
            theirs.addProperty("mob_score", them);
            if (call.params.has("mob_score_them_for_field")) {
                theirs.addProperty("mob_score_for_field", call.p("mob_score_them_for_field"));
            }
            theirs.addProperty("mob_updated_by", call.p("mob_user_id"));
        }
        List<JsonObject> after = gameRows(call.store, ev, schoolId, false);
        JsonObject reply = after.isEmpty() ? echo : after.get(0);
        for (JsonObject row : after) {
            if (s(row, "mob_opponent_id").equals(opponentId)) {
                reply = row;
            }
        }
        reply.addProperty("mob_score_us", s(mine, "mob_score"));
        reply.addProperty("mob_points", s(mine, "mob_points"));
        reply.addProperty("mob_msg", "success");
        return reply;
    }

    private static JsonElement savePublish(Call call) {
        String schoolId = call.p("mob_school_id");
        String agl = call.p("mob_agl");
        JsonObject user = Schedules.user(call.store, call.p("mob_user_id"));
        if (Schedules.team(call.store, schoolId, agl) == null) {
            return o("mob_msg", "failed", "msg_error", "Team not found");
        }
        if (!Schedules.mayEdit(call.store, user, schoolId, agl)) {
            return o("mob_msg", "failed", "msg_error", "You do not have permission to publish these scores.");
        }
        String publish = call.p("mob_score_publish").equals("1") ? "1" : "0";
        JsonObject row = null;
        for (JsonObject r : rows(call.store, "standings")) {
            if (s(r, "mob_school_id").equals(schoolId) && s(r, "mob_agl").equals(agl)) {
                row = r;
            }
        }
        if (row == null) {
            row = o("mob_conf_genie", call.p("mob_conf_genie"), "mob_school_id", schoolId, "mob_agl", agl);
            call.store.list("standings").add(row);
        }
        row.addProperty("mob_season", call.p("mob_season"));
        row.addProperty("mob_score_publish", publish);
        row.addProperty("mob_updated_by", call.p("mob_user_id"));
        return o("mob_msg", "success", "mob_score_publish", publish);
    }

    // ---- standings ----

    /** Won/lost/tied counts of a school's team from the entered scores: {conference, overall (toward records), total}. */
    private static int[][] record(Store store, String schoolId, String agl, double[] points) {
        int[][] wlt = new int[3][3];
        String low = setting(store, Schedules.genieOf(store, schoolId), agl, "mob_low_score_win");
        for (JsonObject ev : Schedules.schoolEvents(store, schoolId, agl, "", false)) {
            JsonObject mine = Schedules.gameRow(store, s(ev, "mob_event_id"), schoolId);
            if (!isGame(ev) || mine == null || s(mine, "mob_score").isEmpty()) {
                continue;
            }
            boolean home = s(ev, "mob_home_school_id").equals(schoolId);
            double own = Double.parseDouble(s(mine, "mob_score"));
            double pts = s(mine, "mob_points").isEmpty() ? own : Double.parseDouble(s(mine, "mob_points"));
            points[0] += s(mine, "mob_points").isEmpty() ? 0 : pts;
            points[home ? 1 : 2] += pts;
            for (String id : Schedules.participants(ev)) {
                JsonObject theirs = Schedules.gameRow(store, s(ev, "mob_event_id"), id);
                if (id.equals(schoolId) || theirs == null || s(theirs, "mob_score").isEmpty()) {
                    continue;
                }
                double other = Double.parseDouble(s(theirs, "mob_score"));
                int k = own == other ? 2 : (own > other) != low.equals("1") ? 0 : 1;
                wlt[2][k]++;
                if (s(mine, "mob_toward_records").equals("1")) {
                    wlt[1][k]++;
                }
                if (s(ev, "mob_type").equals("conference") && s(mine, "mob_conference_standing").equals("1")) {
                    wlt[0][k]++;
                }
            }
        }
        return wlt;
    }

    private static double winShare(int[] wlt) {
        int games = wlt[0] + wlt[1] + wlt[2];
        return games == 0 ? 0 : (wlt[0] + 0.5 * wlt[2]) / games;
    }

    private static JsonElement standing(Call call) {
        String schoolId = call.p("mob_school_id");
        String agl = call.p("mob_agl");
        JsonArray out = new JsonArray();
        JsonObject school = Schedules.school(call.store, schoolId);
        if (school == null) {
            return out;
        }
        double[] points = new double[3];
        int[][] wlt = record(call.store, schoolId, agl, points);
        // power ranking: two thirds own winning share, one third the opponents' (strength of schedule), times 10
        double opponents = 0;
        int count = 0;
        for (JsonObject ev : Schedules.schoolEvents(call.store, schoolId, agl, "", false)) {
            if (!isGame(ev) || Schedules.gameRow(call.store, s(ev, "mob_event_id"), schoolId) == null) {
                continue;
            }
            for (String id : Schedules.participants(ev)) {
                if (!id.equals(schoolId)) {
                    opponents += winShare(record(call.store, id, agl, new double[3])[2]);
                    count++;
                }
            }
        }
        double power = 10 * (2 * winShare(wlt[2]) + (count == 0 ? 0 : opponents / count)) / 3;
        JsonObject row = o("school", schoolId, "mob_school_name", s(school, "mob_school_name"),
                "low_score_win", setting(call.store, s(school, "mob_conf_genie"), agl, "mob_low_score_win"),
                "mob_conference_win", String.valueOf(wlt[0][0]), "mob_conference_lost", String.valueOf(wlt[0][1]),
                "mob_conference_tied", String.valueOf(wlt[0][2]), "mob_overall_wins", String.valueOf(wlt[1][0]),
                "mob_overall_lose", String.valueOf(wlt[1][1]), "mob_overall_tied", String.valueOf(wlt[1][2]),
                "mob_total_win", String.valueOf(wlt[2][0]), "mob_total_lost", String.valueOf(wlt[2][1]),
                "mob_total_tied", String.valueOf(wlt[2][2]),
                "mob_total_home_points", trim(points[1]), "mob_total_away_points", trim(points[2]),
                "points_count", trim(points[0]), "mob_power_ranking", String.format(Locale.US, "%.3f", power),
                "mob_score_publish", Schedules.scorePublish(call.store, schoolId, agl));
        out.add(row);
        return out;
    }

    private static String trim(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
