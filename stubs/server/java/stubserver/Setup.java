// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Setup, session and account: school lists and details, login, passwords, current season, school flags. */
final class Setup {
    private Setup() {
    }

    static void register(Map<String, Handler> ops) {
        ops.put("mobGetSchoolListByState", Setup::schoolsByState);
        ops.put("mobGetUrlLoginAdmin", Setup::adminUrl);
        ops.put("mobGetSchoolDetailsBySchoolId", Setup::schoolDetails);
        ops.put("mobLoginASMobile", Setup::login);
        ops.put("mobForgetPasswordASMobile", Setup::forgetPassword);
        ops.put("mobChangePass", Setup::changePassword);
        ops.put("mobGetMCCurrentSeason", Setup::currentSeason);
        ops.put("mobGetShowFinalClearanceStatus", Setup::finalClearance);
        ops.put("MobSchoolAdsExcludeCheck", Setup::adsExclude);
        ops.put("mobGetASDesign", Setup::design);
    }

    /** The school row of conference genie and school id, else null. */
    static JsonObject school(Store store, String genie, String schoolId) {
        for (JsonElement row : store.list("schools")) {
            JsonObject s = row.getAsJsonObject();
            if (str(s, "mob_school_id").equals(schoolId) && str(s, "mob_conf_genie").equals(genie)) {
                return s;
            }
        }
        return null;
    }

    static String str(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static String conferenceName(Store store, String genie) {
        for (JsonElement row : store.list("conferences")) {
            if (str(row.getAsJsonObject(), "mob_conf_genie").equals(genie)) {
                return str(row.getAsJsonObject(), "mob_conference_name");
            }
        }
        return "";
    }

    private static JsonObject msgError(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("msg_error", message);
        return o;
    }

    private static JsonElement schoolsByState(Call call) {
        String state = call.p("mob_state").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : call.store.list("schools")) {
            JsonObject s = row.getAsJsonObject();
            String code = str(s, "mob_state");
            if (!state.isEmpty() && (code.equalsIgnoreCase(state) || stateName(call.store, code).equalsIgnoreCase(state))) {
                JsonObject item = new JsonObject();
                for (String key : new String[] {"mob_school_id", "mob_school_name", "mob_school_url",
                        "mob_roster_status", "mob_score_status"}) {
                    item.addProperty(key, str(s, key));
                }
                item.addProperty("mob_conference_name", conferenceName(call.store, str(s, "mob_conf_genie")));
                item.addProperty("mob_conf_genie", str(s, "mob_conf_genie"));
                found.add(item);
            }
        }
        found.sort(Comparator.comparing((JsonObject o) -> str(o, "mob_conference_name"))
                .thenComparing(o -> str(o, "mob_school_name")));
        JsonArray reply = new JsonArray();
        found.forEach(reply::add);
        return reply;
    }

    private static String stateName(Store store, String code) {
        for (JsonElement row : store.list("states")) {
            if (str(row.getAsJsonObject(), "mob_state_code").equalsIgnoreCase(code)) {
                return str(row.getAsJsonObject(), "mob_state_name");
            }
        }
        return "";
    }

    private static JsonElement adminUrl(Call call) {
        JsonObject s = school(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"));
        JsonObject reply = new JsonObject();
        JsonElement url = s == null ? null : s.get("mob_login_admin_url");
        reply.add("mob_login_admin_url", url == null ? JsonNull.INSTANCE : url);
        return reply;
    }

    private static JsonElement schoolDetails(Call call) {
        JsonArray reply = new JsonArray();
        JsonObject s = school(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"));
        if (s != null) {
            JsonObject item = new JsonObject();
            for (String key : new String[] {"mob_school_id", "mob_conf_genie", "mob_school_name", "mob_school_url",
                    "mob_roster_status", "mob_score_status", "mob_state", "mob_vnn_id", "mob_vnn_site_url",
                    "mob_vnn_ticket_url", "mob_vnn_rau_url", "mob_vnn_video_url"}) {
                item.addProperty(key, str(s, key));
            }
            item.addProperty("mob_conf_name", conferenceName(call.store, str(s, "mob_conf_genie")));
            for (String key : new String[] {"mob_has_vnn", "mob_vnn_news_module", "mob_vnn_gallery_module",
                    "mob_vnn_scores_module"}) {
                item.addProperty(key, s.has(key) ? s.get(key).getAsInt() : 0);
            }
            reply.add(item);
        }
        return reply;
    }

    /** The user of a school whose username or e-mail is name, else null. */
    private static JsonObject user(Store store, String genie, String schoolId, String name) {
        for (JsonElement row : store.list("users")) {
            JsonObject u = row.getAsJsonObject();
            if (str(u, "mob_conf_genie").equals(genie) && str(u, "mob_school_id").equals(schoolId)
                    && !name.isEmpty() && (str(u, "mob_username").equalsIgnoreCase(name)
                    || str(u, "mob_email").equalsIgnoreCase(name))) {
                return u;
            }
        }
        return null;
    }

    private static JsonElement login(Call call) {
        JsonObject u = user(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"),
                call.p("mob_username").trim());
        if (u == null || !str(u, "mob_password").equals(call.p("mob_password"))) {
            JsonObject fail = new JsonObject();
            fail.addProperty("mob_msg", "Incorrect username or password");
            return fail;
        }
        u.addProperty("mob_last_login", java.time.LocalDateTime.now().withNano(0).toString());
        boolean ad = str(u, "mob_user_type").equalsIgnoreCase("AD");

        JsonObject usr = new JsonObject();
        for (String key : new String[] {"mob_user_id", "mob_email", "mob_first_name", "mob_last_name",
                "mob_user_type"}) {
            usr.addProperty(key, str(u, key));
        }
        usr.addProperty("mob_type", ad ? "staff" : "coach");
        for (String key : new String[] {"mob_coach_id", "mob_conf_genie", "mob_school_id"}) {
            usr.addProperty(key, str(u, key));
        }
        JsonObject claims = new JsonObject();
        claims.addProperty("org", "mobLoginASMobile");
        claims.addProperty("sub", str(u, "mob_user_id"));
        claims.addProperty("usr", usr.toString());

        JsonObject reply = new JsonObject();
        reply.addProperty("mob_msg", "succeed");
        for (String key : new String[] {"mob_user_type", "mob_user_id", "mob_first_name", "mob_last_name",
                "mob_email", "mob_coach_id", "mob_is_addscore", "mob_permissions"}) {
            reply.addProperty(key, str(u, key));
        }
        reply.addProperty("mob_token_login", Jwt.issue(claims));
        reply.add("mob_user_permission", u.has("mob_user_permission") ? u.get("mob_user_permission").deepCopy()
                : new JsonArray());
        JsonArray permitted = new JsonArray();
        if (u.has("mob_permitted_acitivity")) {
            for (JsonElement a : u.getAsJsonArray("mob_permitted_acitivity")) {
                JsonObject activity = a.getAsJsonObject().deepCopy();
                String name = activityName(call.store, str(activity, "mob_activity_id"));
                if (!name.isEmpty()) {
                    activity.addProperty("mob_activity_name", name);
                }
                permitted.add(activity);
            }
        }
        reply.add("mob_permitted_acitivity", permitted);
        reply.add("mob_coach_permissions", u.has("mob_coach_permissions") ? u.get("mob_coach_permissions").deepCopy()
                : new JsonObject());
        return reply;
    }

    private static String activityName(Store store, String id) {
        for (JsonElement row : store.list("activities")) {
            if (row.isJsonObject() && str(row.getAsJsonObject(), "mob_activity_id").equals(id)) {
                return str(row.getAsJsonObject(), "mob_activity_name");
            }
        }
        return "";
    }

    private static JsonElement forgetPassword(Call call) {
        String email = call.p("mob_email").trim();
        JsonObject reply = new JsonObject();
        JsonObject s = school(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"));
        JsonObject u = email.isEmpty() ? null : user(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"), email);
        if (u == null || !str(u, "mob_email").equalsIgnoreCase(email)) {
            reply.addProperty("mob_succes_flag", "failed");
            reply.addProperty("mob_msg", email.isEmpty() ? "E-mail address required"
                    : "The e-mail address " + email + " is not registered"
                    + (s == null ? "" : " at " + str(s, "mob_school_name")) + ".");
            return reply;
        }
        u.addProperty("mob_reset_token", UUID.randomUUID().toString());
        u.addProperty("mob_reset_requested", java.time.LocalDateTime.now().withNano(0).toString());
        reply.addProperty("mob_succes_flag", "success");
        reply.addProperty("mob_msg", "Instructions to reset your password have been sent to " + str(u, "mob_email") + ".");
        return reply;
    }

    private static JsonElement changePassword(Call call) {
        JsonObject reply = new JsonObject();
        JsonObject found = null;
        for (JsonElement row : call.store.list("users")) {
            JsonObject u = row.getAsJsonObject();
            if (str(u, "mob_user_id").equals(call.p("mob_user_id"))
                    && str(u, "mob_conf_genie").equals(call.p("mob_conf_genie"))) {
                found = u;
            }
        }
        String newPass = call.p("mob_new_pass");
        if (found == null || !str(found, "mob_password").equals(call.p("mob_current_pass"))) {
            reply.addProperty("mob_msg", "failed");
            reply.addProperty("msg_error", found == null ? "User not found" : "Current password is incorrect");
        } else if (newPass.trim().isEmpty()) {
            reply.addProperty("mob_msg", "failed");
            reply.addProperty("msg_error", "New password required");
        } else {
            found.addProperty("mob_password", newPass);
            found.remove("mob_reset_token");
            reply.addProperty("mob_msg", "success");
        }
        return reply;
    }

    private static JsonElement currentSeason(Call call) {
        int month = LocalDate.now().getMonthValue();
        JsonArray reply = new JsonArray();
        for (JsonElement row : call.store.list("seasons_mc")) {
            JsonObject s = row.getAsJsonObject();
            if (!str(s, "mob_conf_genie").equals(call.p("mob_conf_genie")) || !s.has("mob_months")) {
                continue;
            }
            for (JsonElement m : s.getAsJsonArray("mob_months")) {
                if (m.getAsInt() == month) {
                    JsonObject item = new JsonObject();
                    item.addProperty("mob_mc_season_id", str(s, "mob_mc_season_id"));
                    item.addProperty("mob_mc_season_name", str(s, "mob_mc_season_name"));
                    reply.add(item);
                }
            }
        }
        return reply;
    }

    private static JsonElement finalClearance(Call call) {
        JsonObject s = school(call.store, call.p("mob_conf_genie"), call.p("mob_school_id"));
        if (s == null) {
            return msgError("School not found");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("mob_show_finalclearance", str(s, "mob_show_finalclearance").equals("1") ? "1" : "0");
        return reply;
    }

    private static JsonElement adsExclude(Call call) {
        String genie = call.p("mob_conf_genie");
        String schoolId = call.p("mob_school_id");
        if (school(call.store, genie, schoolId) == null) {
            return msgError("School not found");
        }
        int status = 0;
        for (JsonElement row : call.store.list("ads_exclude")) {
            JsonObject e = row.getAsJsonObject();
            if (str(e, "mob_conf_genie").equals(genie) && str(e, "mob_school_id").equals(schoolId)) {
                status = e.get("mob_ads_status").getAsInt();
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("mob_ads_status", status);
        return reply;
    }

    private static JsonElement design(Call call) {
        String genie = call.p("mob_conf_genie");
        String schoolId = call.p("mob_school_id");
        if (school(call.store, genie, schoolId) == null) {
            return msgError("School not found");
        }
        JsonObject reply = new JsonObject();
        JsonObject row = null;
        for (JsonElement e : call.store.list("school_design")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "mob_conf_genie").equals(genie) && str(d, "mob_school_id").equals(schoolId)) {
                row = d;
            }
        }
        for (String key : new String[] {"mob_logo_1", "mob_logo_2", "mob_color_1", "mob_color_2", "mob_color_3",
                "mob_banner_url"}) {
            JsonElement v = row == null ? null : row.get(key);
            reply.add(key, v == null ? JsonNull.INSTANCE : v.deepCopy());
        }
        return reply;
    }
}
