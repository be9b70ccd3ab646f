// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import static stubserver.Schedules.num;
import static stubserver.Schedules.o;
import static stubserver.Schedules.rows;
import static stubserver.Schedules.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Officials rating: the conference's rating questions, coaches rating the officials of a game, and the AD
 * approving or declining those ratings.
 */
final class Ratings {
    private Ratings() {
    }

    static void register(Map<String, Handler> ops) {
        Schedules.put(ops, "mobRVGetListOfficialRatingStatusByEventId", Ratings::statusByEvent);
        Schedules.put(ops, "mobRVGetRatingQuestionsByEventID", Ratings::questions);
        Schedules.put(ops, "mobRVSubmitOfficialCoachRate", Ratings::submit);
        Schedules.put(ops, "mobRVEditOfficialCoachRate", Ratings::edit);
        Schedules.put(ops, "mobRVGetListCoachOverallRating", Ratings::coachOverall);
        Schedules.put(ops, "mobRVApproveOfficialRatingByAD", call -> review(call, true));
        Schedules.put(ops, "mobRVDeclineOfficialRatingByAD", call -> review(call, false));
    }

    // ---- lookups ----

    private static JsonObject event(Call call) {
        List<JsonObject> found = Schedules.occurrences(call.store, call.p("mob_event_id"));
        JsonObject ev = found.isEmpty() ? null : found.get(0);
        return ev == null || Schedules.schoolOnly(ev) || !Schedules.involves(ev, call.p("mob_school_id")) ? null : ev;
    }

    /** The rating setup of a conference: kind "rating" (the rubric) or "other". */
    private static JsonObject setup(Store store, String genie, String kind) {
        for (JsonObject row : rows(store, "rating_questions")) {
            if (s(row, "mob_conf_genie").equals(genie) && s(row, "mob_kind").equals(kind)) {
                return row;
            }
        }
        return null;
    }

    /** The setup holding a question id, else null. */
    private static JsonObject setupOf(Store store, String genie, String questionId) {
        for (JsonObject row : rows(store, "rating_questions")) {
            if (s(row, "mob_conf_genie").equals(genie) && row.has("mob_items")) {
                for (JsonElement item : row.getAsJsonArray("mob_items")) {
                    if (s(item.getAsJsonObject(), "mob_id").equals(questionId)) {
                        return row;
                    }
                }
            }
        }
        return null;
    }

    private static String questionName(JsonObject setup, String questionId) {
        for (JsonElement item : setup.getAsJsonArray("mob_items")) {
            if (s(item.getAsJsonObject(), "mob_id").equals(questionId)) {
                return s(item.getAsJsonObject(), "mob_name");
            }
        }
        return "";
    }

    private static boolean needsApproval(Store store, String genie) {
        return s(setup(store, genie, "rating"), "mob_need_admin_approval").equals("1");
    }

    /** The coaches (users) of the school's team that played the event. */
    private static List<JsonObject> teamCoaches(Store store, JsonObject ev, String schoolId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject team = Schedules.team(store, schoolId, s(ev, "mob_agl"));
        if (team != null && team.has("mob_coach_ids")) {
            for (JsonElement id : team.getAsJsonArray("mob_coach_ids")) {
                JsonObject coach = Schedules.coachUser(store, id.getAsString());
                if (coach != null) {
                    out.add(coach);
                }
            }
        }
        return out;
    }

    private static List<JsonObject> ratingsOf(Store store, String eventId, String coachId, String officialId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows(store, "ratings")) {
            if (s(r, "mob_event_id").equals(eventId) && (coachId == null || s(r, "mob_coach_id").equals(coachId))
                    && (officialId == null || s(r, "mob_official_id").equals(officialId))) {
                out.add(r);
            }
        }
        return out;
    }

    private static JsonObject reviewOf(Store store, String eventId, String coachId, String officialId) {
        for (JsonObject r : rows(store, "official_reviews")) {
            if (s(r, "mob_event_id").equals(eventId) && s(r, "mob_coach_id").equals(coachId)
                    && s(r, "mob_official_id").equals(officialId)) {
                return r;
            }
        }
        return null;
    }

    private static double average(List<JsonObject> ratings) {
        double sum = 0;
        for (JsonObject r : ratings) {
            sum += num(s(r, "mob_rating_score"), 0);
        }
        return ratings.isEmpty() ? 0 : sum / ratings.size();
    }

    private static String oneDecimal(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** "completed", "uncompleted" or "need rating" for one coach's ratings of the event's officials. */
    private static String coachState(Store store, JsonObject ev, String coachId) {
        int rated = 0;
        List<JsonObject> officials = Schedules.eventOfficials(store, ev);
        for (JsonObject official : officials) {
            if (!ratingsOf(store, s(ev, "mob_event_id"), coachId, s(official, "mob_official_id")).isEmpty()) {
                rated++;
            }
        }
        return rated == 0 ? "need rating" : rated == officials.size() ? "completed" : "uncompleted";
    }

    /** As coachState, but "need approval" while one of the coach's reviews waits for the AD. */
    private static String coachStatus(Store store, JsonObject ev, String coachId) {
        for (JsonObject review : rows(store, "official_reviews")) {
            if (s(review, "mob_event_id").equals(s(ev, "mob_event_id")) && s(review, "mob_coach_id").equals(coachId)
                    && s(review, "mob_status").equals("pending")) {
                return "need approval";
            }
        }
        return coachState(store, ev, coachId);
    }

    /** Adds the officials-rating state of a game to its score row (mobGetGameListByAGLWithRating). */
    static void addRatingState(Store store, JsonObject ev, String schoolId, JsonObject context, JsonObject row) {
        String eventId = s(ev, "mob_event_id");
        List<JsonObject> coaches = teamCoaches(store, ev, schoolId);
        JsonArray coachData = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        String admin = "";
        if (!Schedules.eventOfficials(store, ev).isEmpty() && !Schedules.date(ev).isAfter(LocalDate.now())) {
            admin = "need rating";
            boolean pending = false;
            boolean done = !coaches.isEmpty();
            for (JsonObject coach : coaches) {
                String coachId = s(coach, "mob_coach_id");
                String state = coachStatus(store, ev, coachId);
                coachData.add(o("mob_coach_id", num(coachId, 0), "mob_status", state));
                all.addAll(ratingsOf(store, eventId, coachId, null));
                pending |= state.equals("need approval");
                done &= !state.equals("need rating") && !state.equals("uncompleted");
            }
            admin = pending ? "need approval" : done ? "completed" : all.isEmpty() ? admin : "uncompleted";
        }
        String coachId = s(context, "mob_coach_id");
        row.addProperty("mob_official_rating_status_for_admin", admin);
        row.addProperty("mob_official_rating_status_for_coach", coachId.isEmpty() || coachId.equals("0") || admin.isEmpty()
                ? "" : coachStatus(store, ev, coachId));
        row.addProperty("mob_official_rating_average", all.isEmpty() ? "" : oneDecimal(average(all)));
        row.add("mob_official_rating_coach_data", coachData);
    }

    // ---- operations ----

    private static JsonElement statusByEvent(Call call) {
        JsonObject ev = event(call);
        if (ev == null) {
            return o("code", 404, "message", "Event not found");
        }
        String eventId = s(ev, "mob_event_id");
        JsonArray coachData = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        int completed = 0;
        List<JsonObject> coaches = teamCoaches(call.store, ev, call.p("mob_school_id"));
        for (JsonObject coach : coaches) {
            String coachId = s(coach, "mob_coach_id");
            if (!call.p("mob_coach_id").isEmpty() && !call.p("mob_coach_id").equals("0") && !call.p("mob_coach_id").equals(coachId)) {
                continue;
            }
            List<JsonObject> mine = ratingsOf(call.store, eventId, coachId, null);
            all.addAll(mine);
            String state = coachState(call.store, ev, coachId);
            completed += state.equals("completed") ? 1 : 0;
            coachData.add(o("mob_coach_id", Long.parseLong(coachId), "mob_coach_first_name", s(coach, "mob_first_name"),
                    "mob_coach_last_name", s(coach, "mob_last_name"), "mob_status", state,
                    "mob_average_rating", Math.round(average(mine) * 10) / 10.0));
        }
        String status = coachData.size() == 0 ? "need rating" : completed == coachData.size() ? "completed"
                : all.isEmpty() ? "need rating" : "uncompleted";
        return o("code", 200, "mob_rv_event_id", num(eventId, 0), "mob_as_event_id", eventId, "mob_status", status,
                "mob_average_rating", Math.round(average(all) * 10) / 10.0, "mob_coach_data", coachData);
    }

    private static JsonObject setupOut(JsonObject setup) {
        if (setup == null) {
            return null;
        }
        JsonObject out = setup.deepCopy();
        out.remove("mob_conf_genie");
        out.remove("mob_kind");
        return out;
    }

    private static JsonElement questions(Call call) {
        JsonObject ev = event(call);
        String genie = ev == null ? call.p("mob_conf_genie") : s(ev, "mob_conf_genie");
        // A game may be rated by one overall score (its mob_rating_kind "overall") instead of the rubric.
        String kind = ev == null || s(ev, "mob_rating_kind").isEmpty() ? "rating" : s(ev, "mob_rating_kind");
        JsonObject rating = ev == null ? null : setup(call.store, genie, kind);
        JsonObject other = ev == null ? null : setup(call.store, genie, "other");
        return o("mob_is_rubric", rating == null || !kind.equals("rating") ? 0 : 1, "mob_rating", setupOut(rating), "mob_other_rating", setupOut(other));
    }

    /** Why a coach may not rate this game's official now, or null. */
    private static String cannotRate(Call call, JsonObject ev, JsonObject coach, String officialId) {
        if (ev == null) {
            return "Event not found";
        }
        if (coach == null || !Schedules.coaches(Schedules.team(call.store, call.p("mob_school_id"), s(ev, "mob_agl")),
                s(coach, "mob_coach_id"))) {
            return "Only a coach of this team can rate its officials.";
        }
        if (!s(coach.getAsJsonObject("mob_coach_permissions"), "mob_allow_coach_rate_official").equals("1")) {
            return "Rating officials is not enabled for your account.";
        }
        boolean assigned = false;
        for (JsonObject official : Schedules.eventOfficials(call.store, ev)) {
            assigned |= s(official, "mob_official_id").equals(officialId);
        }
        if (!assigned) {
            return "That official did not work this game.";
        }
        LocalDate played = Schedules.date(ev);
        if (played.isAfter(LocalDate.now())) {
            return "Officials can be rated once the game has been played.";
        }
        int days = num(s(setup(call.store, s(ev, "mob_conf_genie"), "rating"), "mob_expiration_days"), 0);
        if (days > 0 && played.plusDays(days).isBefore(LocalDate.now())) {
            return "The rating period for this game ended on " + played.plusDays(days).format(Schedules.DAY) + ".";
        }
        return null;
    }

    /** Why a score is not acceptable for a question, or null. */
    private static String badScore(JsonObject setup, int score, String reason) {
        int low = num(s(setup, "mob_lowest_rating"), 1);
        int high = num(s(setup, "mob_highest_rating"), 5);
        if (score < low || score > high) {
            return "Ratings go from " + low + " to " + high + ".";
        }
        int threshold = num(s(setup, "mob_reason_threshold"), 0);
        if (score >= Math.min(threshold, high) && score <= Math.max(threshold, high) && reason.trim().isEmpty()) {
            return "Please give a reason for a rating of " + score + ".";
        }
        return null;
    }

    private static void markForReview(Store store, JsonObject ev, String coachId, String officialId, String comment) {
        JsonObject review = reviewOf(store, s(ev, "mob_event_id"), coachId, officialId);
        if (review == null) {
            review = o("mob_event_id", s(ev, "mob_event_id"), "mob_coach_id", coachId, "mob_official_id", officialId);
            store.list("official_reviews").add(review);
        }
        if (comment != null) {
            review.addProperty("mob_comment", comment);
        }
        review.addProperty("mob_status", needsApproval(store, s(ev, "mob_conf_genie")) ? "pending" : "submitted");
        review.add("mob_approved_by", com.google.gson.JsonNull.INSTANCE);
        review.add("mob_approved_at", com.google.gson.JsonNull.INSTANCE);
        review.add("mob_reason", com.google.gson.JsonNull.INSTANCE);
    }

    private static JsonElement submit(Call call) {
        JsonObject ev = event(call);
        String coachId = call.p("mob_coach_id");
        String officialId = call.p("mob_official_id");
        String why = cannotRate(call, ev, Schedules.coachUser(call.store, coachId), officialId);
        if (why != null) {
            return Schedules.msgError(why);
        }
        String genie = s(ev, "mob_conf_genie");
        JsonArray given = Schedules.arrayParam(call, "mob_ratings");
        for (JsonElement e : given) {
            JsonObject r = e.getAsJsonObject();
            JsonObject setup = setupOf(call.store, genie, s(r, "question_id"));
            if (setup == null) {
                return Schedules.msgError("Unknown question " + s(r, "question_id"));
            }
            String bad = badScore(setup, num(s(r, "rating"), -1), s(r, "reason"));
            if (bad != null) {
                return Schedules.msgError(questionName(setup, s(r, "question_id")) + ": " + bad);
            }
        }
        String now = LocalDateTime.now().withNano(0).toString();
        for (JsonElement e : given) {
            JsonObject r = e.getAsJsonObject();
            JsonObject row = null;
            for (JsonObject existing : ratingsOf(call.store, s(ev, "mob_event_id"), coachId, officialId)) {
                if (s(existing, "mob_question_id").equals(s(r, "question_id"))) {
                    row = existing;
                }
            }
            if (row == null) {
                row = o("mob_rating_id", call.store.nextId("ratings"), "mob_event_id", s(ev, "mob_event_id"), "mob_conf_genie", genie,
                        "mob_school_id", call.p("mob_school_id"), "mob_coach_id", coachId, "mob_official_id", officialId,
                        "mob_question_id", s(r, "question_id"));
                call.store.list("ratings").add(row);
            }
            row.addProperty("mob_rating_score", num(s(r, "rating"), 0));
            row.addProperty("mob_rating_reason", s(r, "reason"));
            row.addProperty("mob_updated_at", now);
        }
        markForReview(call.store, ev, coachId, officialId, call.p("mob_comment"));
        return o("mob_status", "success", "mob_message", "Your rating was submitted"
                + (needsApproval(call.store, genie) ? " and waits for the athletic director's approval." : "."));
    }

    private static JsonElement edit(Call call) {
        JsonObject ev = event(call);
        String coachId = call.p("mob_coach_id");
        JsonObject row = null;
        for (JsonObject r : rows(call.store, "ratings")) {
            if (s(r, "mob_rating_id").equals(call.p("mob_rating_id"))) {
                row = r;
            }
        }
        if (ev == null || row == null || !s(row, "mob_event_id").equals(s(ev, "mob_event_id")) || !s(row, "mob_coach_id").equals(coachId)
                || !call.p("mob_official_id").isEmpty() && !s(row, "mob_official_id").equals(call.p("mob_official_id"))) {
            return o("mob_status", "failed", "mob_message", "Rating not found");
        }
        String why = cannotRate(call, ev, Schedules.coachUser(call.store, coachId), s(row, "mob_official_id"));
        JsonObject setup = setupOf(call.store, s(ev, "mob_conf_genie"), s(row, "mob_question_id"));
        String bad = why != null || setup == null ? why : badScore(setup, num(call.p("mob_rating"), -1), call.p("mob_reason"));
        if (bad != null) {
            return o("mob_status", "failed", "mob_message", bad);
        }
        row.addProperty("mob_rating_score", num(call.p("mob_rating"), 0));
        row.addProperty("mob_rating_reason", call.p("mob_reason"));
        row.addProperty("mob_updated_at", LocalDateTime.now().withNano(0).toString());
        markForReview(call.store, ev, coachId, s(row, "mob_official_id"), null);
        return o("mob_status", "success", "mob_message", "Rating updated");
    }

    private static JsonElement coachOverall(Call call) {
        JsonObject ev = event(call);
        if (ev == null) {
            return Schedules.msgError("Event not found");
        }
        String eventId = s(ev, "mob_event_id");
        String schoolId = call.p("mob_school_id");
        String wanted = call.p("mob_coach_id");
        boolean approval = needsApproval(call.store, s(ev, "mob_conf_genie"));
        JsonArray coaches = new JsonArray();
        for (JsonObject coach : teamCoaches(call.store, ev, schoolId)) {
            String coachId = s(coach, "mob_coach_id");
            if (!wanted.isEmpty() && !wanted.equals("0") && !wanted.equals(coachId)) {
                continue;
            }
            JsonArray officials = new JsonArray();
            for (JsonObject official : Schedules.eventOfficials(call.store, ev)) {
                String officialId = s(official, "mob_official_id");
                List<JsonObject> given = ratingsOf(call.store, eventId, coachId, officialId);
                JsonObject review = reviewOf(call.store, eventId, coachId, officialId);
                JsonArray ratings = new JsonArray();
                for (JsonObject r : given) {
                    JsonObject setup = setupOf(call.store, s(ev, "mob_conf_genie"), s(r, "mob_question_id"));
                    ratings.add(o("mob_id", s(r, "mob_rating_id"), "mob_rating_score", num(s(r, "mob_rating_score"), 0),
                            "mob_question", o("mob_id", s(r, "mob_question_id"),
                                    "mob_name", setup == null ? "" : questionName(setup, s(r, "mob_question_id"))),
                            "mob_updated_at", s(r, "mob_updated_at"), "mob_rating_reason", s(r, "mob_rating_reason")));
                }
                JsonObject out = o("mob_official_id", officialId,
                        "mob_official_first_name", s(official, "mob_official_first_name"),
                        "mob_official_last_name", s(official, "mob_official_last_name"),
                        "mob_official_email", s(official, "mob_official_email"),
                        "mob_official_mobile_phone", s(official, "mob_official_mobile_phone"),
                        "mob_photo_path", s(official, "mob_photo_path"),
                        "mob_overall_rating", given.isEmpty() ? "" : oneDecimal(average(given)),
                        "mob_need_admin_approval", approval ? "1" : "0");
                for (String key : new String[] {"mob_approved_by", "mob_approved_at", "mob_reason", "mob_status", "mob_comment"}) {
                    JsonElement v = review == null ? null : review.get(key);
                    out.add(key, v == null ? com.google.gson.JsonNull.INSTANCE : v.deepCopy());
                }
                out.add("mob_ratings", ratings);
                officials.add(out);
            }
            JsonObject school = Schedules.school(call.store, s(coach, "mob_school_id"));
            coaches.add(o("mob_coach_id", coachId, "mob_coach_first_name", s(coach, "mob_first_name"),
                    "mob_coach_last_name", s(coach, "mob_last_name"),
                    "mob_is_completed", coachState(call.store, ev, coachId).equals("completed") ? "1" : "0",
                    "mob_coach_picture", "", "mob_coach_school_name", s(school, "mob_school_name"), "mob_officials", officials));
        }
        return o("mob_as_event_id", eventId, "mob_coaches", coaches);
    }

    private static JsonElement review(Call call, boolean approve) {
        JsonObject ev = event(call);
        JsonObject user = Schedules.user(call.store, call.p("mob_user_id"));
        if (ev == null) {
            return o("mob_status", "failed", "mob_message", "Event not found");
        }
        if (!Schedules.isAd(user, call.p("mob_school_id"))) {
            return o("mob_status", "failed", "mob_message", "Only the athletic director can review ratings.");
        }
        JsonObject review = reviewOf(call.store, s(ev, "mob_event_id"), call.p("mob_coach_id"), call.p("mob_official_id"));
        if (review == null) {
            return o("mob_status", "failed", "mob_message", "This official has not been rated yet.");
        }
        if (!needsApproval(call.store, s(ev, "mob_conf_genie"))) {
            return o("mob_status", "failed", "mob_message", "Ratings in this conference need no approval.");
        }
        if (!approve && call.p("mob_reason").trim().isEmpty()) {
            return o("mob_status", "failed", "mob_message", "Please give a reason for declining.");
        }
        review.addProperty("mob_status", approve ? "approved" : "rejected");
        review.addProperty("mob_approved_by", s(user, "mob_first_name") + " " + s(user, "mob_last_name"));
        review.addProperty("mob_approved_at", LocalDateTime.now().withNano(0).toString());
        if (approve) {
            review.add("mob_reason", com.google.gson.JsonNull.INSTANCE);
        } else {
            review.addProperty("mob_reason", call.p("mob_reason").trim());
        }
        return o("mob_status", "success", "mob_message", approve ? "Rating approved" : "Rating declined");
    }
}
