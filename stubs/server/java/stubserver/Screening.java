// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * Health screening ("DHS"): accounts and participants, screening settings and questions, daily screenings,
 * the e-mail blacklist, multi-school profiles, and the Firebase id-token exchange that signs public users in.
 * The JWT-family replies are {code:200, access_token, data}; failures {code, error:{mob_code, mob_message}}.
 */
final class Screening {
    static final String[] TYPES = {"student", "staff", "coach", "other"};

    private Screening() {
    }

    static void register(Map<String, Handler> ops) {
        put(ops, "mobFirebaseJwtExchange", c -> exchange(c, false));
        put(ops, "mobDhsCreateAccount", c -> exchange(c, true));
        put(ops, "mobDhsGetAccounts", Screening::accounts);
        put(ops, "mobDhsCreateAccountExisting", Screening::createExisting);
        put(ops, "mobDhsGetMultiAccounts", Screening::multiAccounts);
        put(ops, "mobDhsAddMultiAccounts", Screening::addMultiAccount);
        put(ops, "mobDhsRemoveMultiAccounts", Screening::removeMultiAccount);
        put(ops, "mobDhsGetScreeningSettings", Screening::settings);
        put(ops, "mobDhsUpdateScreeningSettings", Screening::updateSettings);
        put(ops, "mobDhsGetQuestions", Screening::questions);
        put(ops, "mobDhsSaveQuestion", Screening::saveQuestion);
        put(ops, "mobDhsDeleteQuestion", Screening::deleteQuestion);
        put(ops, "mobDhsSortQuestions", Screening::sortQuestions);
        put(ops, "mobDhsGetScreenings", Screening::screenings);
        put(ops, "mobDhsGetScreeningFlag", Screening::screeningFlag);
        put(ops, "mobDhsSaveScreening", Screening::saveScreening);
        put(ops, "mobDhsSendScreening", Screening::sendReport);
        put(ops, "mobDhsGetScreeningBlacklist", Screening::blacklist);
        put(ops, "mobDhsAddScreeningBlacklist", Screening::addBlacklist);
        put(ops, "mobDhsDeleteScreeningBlacklist", Screening::deleteBlacklist);
        put(ops, "mobDhsAccountTransfer", Screening::transfer);
        put(ops, "mobDHSChangeStudentEmail", Screening::changeStudentEmail);
        put(ops, "mobGetActivities", Screening::activities);
        put(ops, "mobGetAsSchoolYear", Screening::schoolYears);
        put(ops, "mobDHSGradeList", Screening::grades);
        put(ops, "mobDhsGetAdminSchools", Screening::adminSchools);
    }

    private static void put(Map<String, Handler> ops, String name, Handler handler) {
        ops.put(name, call -> {
            prepare(call.store);
            return handler.handle(call);
        });
    }

    private static final Map<Store, Boolean> PREPARED = new WeakHashMap<>();

    /**
     * Once per store: every student (S3's students) of a school with health screening becomes a participant
     * (same id, names, e-mails, grade and teams), and seed screenings get dates relative to the run date.
     */
    static void prepare(Store store) {
        if (PREPARED.put(store, Boolean.TRUE) != null) {
            return;
        }
        for (JsonObject st : rows(store, "students")) {
            String school = s(st, "mob_school_id");
            if (find(store, "dhs_settings", "mob_school_id", school) == null
                    || find(store, "dhs_participants", "mob_id", s(st, "mob_student_id")) != null) {
                continue;
            }
            JsonArray parents = new JsonArray();
            if (st.get("mob_parent_contact") != null && st.get("mob_parent_contact").isJsonArray()) {
                for (JsonElement parent : st.getAsJsonArray("mob_parent_contact")) {
                    if (!s(parent.getAsJsonObject(), "mob_email").isEmpty()) {
                        parents.add(s(parent.getAsJsonObject(), "mob_email"));
                    }
                }
            }
            JsonObject p = addParticipant(store, s(st, "mob_conf_genie"), school, s(st, "mob_first_name"),
                    s(st, "mob_last_name"), s(st, "mob_email"), parents.size() > 0 ? parents.get(0).getAsString() : "", "student");
            p.addProperty("mob_id", s(st, "mob_student_id"));
            p.add("mob_parent_emails", parents);
            p.addProperty("mob_grade", s(st, "mob_grade"));
            p.addProperty("mob_student_number", s(st, "mob_student_id_num"));
            p.add("mob_agls", st.has("mob_registered_agls") ? st.get("mob_registered_agls").deepCopy() : new JsonArray());
        }
        for (JsonObject e : rows(store, "dhs_entries")) {
            if (s(e, "mob_screening_date").isEmpty()) {
                String at = LocalDate.now().plusDays(num(s(e, "mob_day_offset"))).atTime(LocalTime.parse(s(e, "mob_time")))
                        .atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
                e.addProperty("mob_screening_date", at);
                e.addProperty("mob_submission_date", at);
                e.addProperty("mob_update_date", at);
            }
        }
    }

    // ---- helpers shared with Messages ----

    static String s(JsonObject row, String key) {
        JsonElement v = row == null ? null : row.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static long num(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean flag(JsonObject row, String key) {
        String v = s(row, key);
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    static String now() {
        return OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    /** One above the largest numeric value of field in rows. */
    static long next(JsonArray rows, String field) {
        long max = 0;
        for (JsonElement row : rows) {
            max = Math.max(max, num(s(row.getAsJsonObject(), field)));
        }
        return max + 1;
    }

    static List<JsonObject> rows(Store store, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement row : store.list(key)) {
            out.add(row.getAsJsonObject());
        }
        return out;
    }

    static JsonObject find(Store store, String key, String field, String value) {
        for (JsonObject row : rows(store, key)) {
            if (s(row, field).equalsIgnoreCase(value)) {
                return row;
            }
        }
        return null;
    }

    /** A param holding a JSON array, sent nested or as JSON text. */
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

    /** Failure in the shapes both families read: {code, message, error:{mob_code, mob_message, mob_status}}. */
    static Reply fail(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("mob_code", status);
        error.addProperty("mob_message", message);
        error.addProperty("mob_status", message);
        JsonObject body = new JsonObject();
        body.addProperty("code", status);
        body.addProperty("message", message);
        body.add("error", error);
        return new Reply(status, body);
    }

    /** Failure of the {msg_error:{code, rules}} kind (validation). */
    static Reply rules(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("rules", message);
        JsonObject body = new JsonObject();
        body.add("msg_error", error);
        return new Reply(status, body);
    }

    /** The caller from the Bearer JWT: the usr claim plus org; 401 without a valid token. */
    static JsonObject me(Call call) throws Reply {
        if (call.jwt == null) {
            throw fail(401, "Not authorized");
        }
        JsonElement usr = call.jwt.get("usr");
        JsonObject me = new JsonObject();
        try {
            if (usr != null && usr.isJsonPrimitive()) {
                me = JsonParser.parseString(usr.getAsString()).getAsJsonObject();
            } else if (usr != null && usr.isJsonObject()) {
                me = usr.getAsJsonObject().deepCopy();
            }
        } catch (RuntimeException e) {
            throw fail(401, "Not authorized");
        }
        me.addProperty("org", s(call.jwt, "org"));
        return me;
    }

    /** Signed in with a staff/coach login (not a public account). */
    static boolean isStaff(JsonObject me) {
        return s(me, "org").equals("mobLoginASMobile");
    }

    static boolean staffOf(JsonObject me, String school) {
        return isStaff(me) && (school.isEmpty() || s(me, "mob_school_id").equals(school));
    }

    static void requireAdmin(JsonObject me, String school) throws Reply {
        if (!staffOf(me, school) || !s(me, "mob_user_type").equalsIgnoreCase("AD")) {
            throw fail(403, "Only the school's athletic director may change this");
        }
    }

    static String schoolName(Store store, String school) {
        return s(find(store, "schools", "mob_school_id", school), "mob_school_name");
    }

    static String confName(Store store, String genie) {
        return s(find(store, "conferences", "mob_conf_genie", genie), "mob_conference_name");
    }

    static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** The school's teams (S2's schedules), optionally those a coach coaches. */
    static List<JsonObject> teams(Store store, String school, String coachId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject team : rows(store, "schedules")) {
            if (s(team, "mob_school_id").equals(school)
                    && (coachId.isEmpty() || coachId.equals("0") || s(team, "mob_coach_ids").contains("\"" + coachId + "\""))) {
                out.add(team);
            }
        }
        return out;
    }

    // ---- people ----

    static boolean linked(JsonObject person, String email) {
        return !email.isEmpty() && (s(person, "mob_email").equalsIgnoreCase(email)
                || s(person, "mob_parent_email").equalsIgnoreCase(email)
                || s(person, "mob_parent_emails").toLowerCase(Locale.ROOT).contains("\"" + email.toLowerCase(Locale.ROOT) + "\""));
    }

    static JsonObject personOut(Store store, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("mob_id", num(s(p, "mob_id")));
        for (String key : new String[] {"mob_first_name", "mob_last_name", "mob_email", "mob_parent_email", "mob_type"}) {
            o.addProperty(key, s(p, key));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("mob_student_number", s(p, "mob_student_number"));
        meta.addProperty("mob_grade", s(p, "mob_grade"));
        o.add("mob_meta_data", meta);
        o.addProperty("mob_conf_genie", s(p, "mob_conf_genie"));
        o.addProperty("mob_conf_name", confName(store, s(p, "mob_conf_genie")));
        o.addProperty("mob_school_id", s(p, "mob_school_id"));
        o.addProperty("mob_school_name", schoolName(store, s(p, "mob_school_id")));
        return o;
    }

    static JsonArray peopleOut(Store store, List<JsonObject> people) {
        JsonArray out = new JsonArray();
        people.forEach(p -> out.add(personOut(store, p)));
        return out;
    }

    static List<JsonObject> peopleOf(Store store, String email, String school) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows(store, "dhs_participants")) {
            if (linked(p, email) && (school.isEmpty() || s(p, "mob_school_id").equals(school))) {
                out.add(p);
            }
        }
        return out;
    }

    static JsonObject participant(Store store, String id, String school) {
        JsonObject p = find(store, "dhs_participants", "mob_id", id);
        return p != null && (school.isEmpty() || s(p, "mob_school_id").equals(school)) ? p : null;
    }

    static JsonObject addParticipant(Store store, String genie, String school, String first, String last,
            String email, String parentEmail, String type) {
        JsonObject p = new JsonObject();
        p.addProperty("mob_id", Long.toString(next(store.list("dhs_participants"), "mob_id")));
        p.addProperty("mob_first_name", first);
        p.addProperty("mob_last_name", last);
        p.addProperty("mob_email", email);
        p.addProperty("mob_parent_email", parentEmail);
        p.addProperty("mob_type", type);
        p.addProperty("mob_conf_genie", genie);
        p.addProperty("mob_school_id", school);
        store.list("dhs_participants").add(p);
        return p;
    }

    /** The caller may act for this participant: staff of its school, or the account its e-mail links to. */
    static boolean mayActFor(JsonObject me, JsonObject p) {
        return staffOf(me, s(p, "mob_school_id")) || linked(p, s(me, "mob_email"));
    }

    // ---- sign-in: Firebase id-token exchange and account creation (login-type replies: no code = ok) ----

    private static Reply loginFail(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", status);
        body.addProperty("rules", message);
        return new Reply(status, body);
    }

    /** The e-mail and uid of a sign-in stand-in id token: "stub-id-token." + base64url(JSON {uid, email, iat}). */
    private static JsonObject idToken(String token) {
        String prefix = "stub-id-token.";
        if (!token.startsWith(prefix)) {
            return null;
        }
        try {
            String json = new String(Base64.getUrlDecoder().decode(token.substring(prefix.length()).trim()),
                    StandardCharsets.UTF_8);
            JsonObject claims = JsonParser.parseString(json).getAsJsonObject();
            return validEmail(s(claims, "email")) ? claims : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String issue(String org, JsonObject usr) {
        JsonObject claims = new JsonObject();
        claims.addProperty("org", org);
        claims.addProperty("sub", s(usr, "mob_user_id"));
        claims.addProperty("usr", usr.toString());
        return Jwt.issue(claims);
    }

    private static JsonElement exchange(Call call, boolean create) throws Reply {
        String token = call.p("mob_firebase_token");
        for (String alias : new String[] {"mob_id_token", "mob_token", "mob_jwt"}) {
            token = token.isEmpty() ? call.p(alias) : token;
        }
        JsonObject id = idToken(token);
        if (id == null) {
            throw loginFail(401, "The sign-in token is not valid");
        }
        Store store = call.store;
        String email = s(id, "email").toLowerCase(Locale.ROOT);
        String genie = call.p("mob_conf_genie");
        String school = call.p("mob_school_id");
        if (blocked(store, school, email)) {
            throw loginFail(403, "This e-mail address is blocked");
        }
        JsonObject account = find(store, "dhs_accounts", "mob_email", email);
        String first = call.p("mob_first_name").trim();
        String last = call.p("mob_last_name").trim();
        if (account == null) {
            for (JsonObject st : first.isEmpty() ? rows(store, "students") : List.<JsonObject>of()) {
                for (JsonElement c : Rosters.arr(st, "mob_parent_contact")) { // a parent the school knows: named as in its contacts
                    String[] n = s(c.getAsJsonObject(), "mob_email").equalsIgnoreCase(email)
                            ? s(c.getAsJsonObject(), "mob_parent_name").split(" ", 2) : new String[0];
                    first = n.length > 1 ? n[0] : first;
                    last = n.length > 1 ? n[1] : last;
                }
            }
            List<JsonObject> people = peopleOf(store, email, "");
            String type = people.isEmpty() ? "other" : s(people.get(0), "mob_email").equalsIgnoreCase(email)
                    ? s(people.get(0), "mob_type") : "parent";
            account = new JsonObject();
            account.addProperty("mob_id", Long.toString(next(store.list("dhs_accounts"), "mob_id")));
            account.addProperty("mob_email", email);
            account.addProperty("mob_uid", s(id, "uid"));
            account.addProperty("mob_first_name", first);
            account.addProperty("mob_last_name", last);
            account.addProperty("mob_type", type);
            account.addProperty("mob_conf_genie", genie);
            account.addProperty("mob_school_id", school);
            account.addProperty("mob_created_at", now());
            store.list("dhs_accounts").add(account);
        }
        if (!first.isEmpty() && s(account, "mob_first_name").isEmpty()) {
            account.addProperty("mob_first_name", first);
            account.addProperty("mob_last_name", last);
        }
        if (!school.isEmpty()) {
            account.addProperty("mob_conf_genie", genie);
            account.addProperty("mob_school_id", school);
        }
        String type = s(account, "mob_type");
        if (create) {
            type = call.p("mob_type").isEmpty() ? type : call.p("mob_type");
            if (!List.of(TYPES).contains(type) || first.isEmpty() || last.isEmpty() || school.isEmpty()) {
                throw loginFail(400, "First name, last name, school and a member type (student, staff, coach, other) are required");
            }
            if (peopleOf(store, email, school).isEmpty()) {
                addParticipant(store, genie, school, first, last, type.equals("student") ? "" : email,
                        type.equals("student") ? email : "", type);
            }
            account.addProperty("mob_type", type);
        }
        JsonObject usr = new JsonObject();
        usr.addProperty("mob_user_id", s(account, "mob_id"));
        usr.addProperty("mob_email", email);
        usr.addProperty("mob_first_name", s(account, "mob_first_name"));
        usr.addProperty("mob_last_name", s(account, "mob_last_name"));
        usr.addProperty("mob_type", type);
        usr.addProperty("mob_conf_genie", s(account, "mob_conf_genie"));
        usr.addProperty("mob_school_id", s(account, "mob_school_id"));
        JsonObject reply = new JsonObject();
        reply.addProperty("mob_access_token", issue("mobFirebaseJwtExchange", usr));
        for (String key : new String[] {"mob_email", "mob_first_name", "mob_last_name", "mob_type", "mob_user_id"}) {
            reply.addProperty(key, s(usr, key));
        }
        reply.add("mob_students", peopleOut(store, peopleOf(store, email, school)));
        return reply;
    }

    // ---- accounts and profiles ----

    private static JsonElement accounts(Call call) throws Reply {
        JsonObject me = me(call);
        Store store = call.store;
        String genie = call.p("mob_conf_genie");
        String school = call.p("mob_school_id");
        String email = call.p("mob_filter_email").trim();
        String first = call.p("mob_filter_first_name").trim().toLowerCase(Locale.ROOT);
        String last = call.p("mob_filter_last_name").trim().toLowerCase(Locale.ROOT);
        String type = call.p("mob_filter_type").trim();
        if (!staffOf(me, school) && !email.equalsIgnoreCase(s(me, "mob_email")) && profilePeople(store, s(me, "mob_email"), school)
                .stream().noneMatch(p -> email.equalsIgnoreCase(s(p, "mob_email")))) { // a person in the host's own profiles is his to look up
            throw fail(403, "Only staff may look up other accounts");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : rows(store, "dhs_participants")) {
            if ((school.isEmpty() || s(p, "mob_school_id").equals(school))
                    && (email.isEmpty() || linked(p, email))
                    && s(p, "mob_first_name").toLowerCase(Locale.ROOT).contains(first)
                    && s(p, "mob_last_name").toLowerCase(Locale.ROOT).contains(last)
                    && (type.isEmpty() || s(p, "mob_type").equals(type))) {
                found.add(p);
            }
        }
        // A staff or coach login screens as itself: its own participant row is made on first use.
        if (found.isEmpty() && staffOf(me, school) && email.equalsIgnoreCase(s(me, "mob_email"))
                && (type.equals("staff") || type.equals("coach"))) {
            JsonObject p = addParticipant(store, genie.isEmpty() ? s(me, "mob_conf_genie") : genie,
                    s(me, "mob_school_id"), s(me, "mob_first_name"), s(me, "mob_last_name"), s(me, "mob_email"), "", type);
            p.addProperty("mob_user_id", s(me, "mob_user_id"));
            found.add(p);
        }
        if (found.isEmpty()) {
            throw fail(404, "No account found");
        }
        return call.ok(peopleOut(store, found));
    }

    private static JsonElement createExisting(Call call) throws Reply {
        JsonObject me = me(call);
        Store store = call.store;
        String first = call.p("mob_first_name").trim();
        String last = call.p("mob_last_name").trim();
        String type = call.p("mob_type").trim();
        String email = s(me, "mob_email");
        String school = call.p("mob_school_id").isEmpty() ? s(me, "mob_school_id") : call.p("mob_school_id");
        String genie = call.p("mob_conf_genie").isEmpty() ? s(me, "mob_conf_genie") : call.p("mob_conf_genie");
        if (first.isEmpty() || last.isEmpty() || !List.of(TYPES).contains(type)) {
            throw rules(400, "First name, last name and a member type (student, staff, coach, other) are required");
        }
        if (school.isEmpty()) {
            throw fail(400, "No school chosen for this account");
        }
        for (JsonObject p : peopleOf(store, email, school)) {
            if (s(p, "mob_first_name").equalsIgnoreCase(first) && s(p, "mob_last_name").equalsIgnoreCase(last)
                    && s(p, "mob_type").equals(type)) {
                throw fail(409, "This account already exists");
            }
        }
        addParticipant(store, genie, school, first, last, type.equals("student") ? "" : email,
                type.equals("student") ? email : "", type);
        JsonObject data = new JsonObject();
        data.addProperty("mob_access_token", issue(s(me, "org"), usrOf(me)));
        data.addProperty("mob_email", email);
        data.addProperty("mob_first_name", first);
        data.addProperty("mob_last_name", last);
        data.addProperty("mob_type", type);
        data.add("mob_students", peopleOut(store, peopleOf(store, email, school)));
        return call.ok(data);
    }

    private static JsonObject usrOf(JsonObject me) {
        JsonObject usr = me.deepCopy();
        usr.remove("org");
        return usr;
    }

    /** The host's people at its current school, plus those of each profile it added at other schools. */
    private static List<JsonObject> profilePeople(Store store, String host, String school) {
        List<JsonObject> out = peopleOf(store, host, school);
        for (JsonObject profile : rows(store, "dhs_profiles")) {
            if (s(profile, "mob_host_email").equalsIgnoreCase(host)) {
                for (JsonObject p : peopleOf(store, s(profile, "mob_email"), s(profile, "mob_school_id"))) {
                    if (!out.contains(p)) {
                        out.add(p);
                    }
                }
            }
        }
        return out;
    }

    private static JsonElement multiAccounts(Call call) throws Reply {
        JsonObject me = me(call);
        String host = call.p("mob_email").isEmpty() ? s(me, "mob_email") : call.p("mob_email");
        if (!host.equalsIgnoreCase(s(me, "mob_email")) && !isStaff(me)) {
            throw fail(403, "Not your account");
        }
        List<JsonObject> people = profilePeople(call.store, host, call.p("mob_school_id"));
        if (people.isEmpty()) {
            throw fail(404, "No profile found");
        }
        return call.ok(peopleOut(call.store, people));
    }

    private static JsonElement addMultiAccount(Call call) throws Reply {
        JsonObject me = me(call);
        String host = call.p("mob_host_email").isEmpty() ? s(me, "mob_email") : call.p("mob_host_email");
        String genie = call.p("mob_target_genie");
        String school = call.p("mob_target_school_id");
        String email = call.p("mob_target_email").isEmpty() ? host : call.p("mob_target_email");
        if (!host.equalsIgnoreCase(s(me, "mob_email"))) {
            throw fail(403, "Not your account");
        }
        List<JsonObject> people = peopleOf(call.store, email, school);
        if (people.isEmpty()) {
            throw fail(404, "No account with this e-mail at that school");
        }
        if (profileRow(call.store, host, school, email) == null) {
            JsonObject profile = new JsonObject();
            profile.addProperty("mob_host_email", host);
            profile.addProperty("mob_conf_genie", genie);
            profile.addProperty("mob_school_id", school);
            profile.addProperty("mob_email", email);
            call.store.list("dhs_profiles").add(profile);
        }
        return call.ok(peopleOut(call.store, people));
    }

    private static JsonObject profileRow(Store store, String host, String school, String email) {
        for (JsonObject profile : rows(store, "dhs_profiles")) {
            if (s(profile, "mob_host_email").equalsIgnoreCase(host) && s(profile, "mob_school_id").equals(school)
                    && s(profile, "mob_email").equalsIgnoreCase(email)) {
                return profile;
            }
        }
        return null;
    }

    private static JsonElement removeMultiAccount(Call call) throws Reply {
        JsonObject me = me(call);
        String host = call.p("mob_host_email");
        if (!host.equalsIgnoreCase(s(me, "mob_email"))) {
            throw fail(403, "Not your account");
        }
        JsonObject profile = profileRow(call.store, host, call.p("mob_target_school_id"), call.p("mob_target_email"));
        for (JsonObject row : rows(call.store, "dhs_profiles")) { // the app names a person of the profile by its own e-mail
            if (profile == null && s(row, "mob_host_email").equalsIgnoreCase(host) && s(row, "mob_school_id").equals(call.p("mob_target_school_id"))
                    && peopleOf(call.store, s(row, "mob_email"), s(row, "mob_school_id")).stream().anyMatch(p -> linked(p, call.p("mob_target_email")))) {
                profile = row;
            }
        }
        if (profile == null) {
            throw fail(404, "No such profile");
        }
        call.store.list("dhs_profiles").remove(profile);
        return call.ok(new JsonObject());
    }

    // ---- settings and questions ----

    static JsonObject settingOut(JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("mob_setting_id", num(s(row, "mob_setting_id")));
        o.addProperty("mob_conference_id", num(s(row, "mob_conference_id")));
        o.addProperty("mob_school_id", s(row, "mob_school_id"));
        o.addProperty("mob_label", s(row, "mob_label"));
        for (String key : SETTING_FLAGS) {
            o.addProperty(key, flag(row, key));
        }
        o.addProperty("mob_flag_email", s(row, "mob_flag_email"));
        o.addProperty("mob_temp_limit", Float.parseFloat(s(row, "mob_temp_limit").isEmpty() ? "100.4" : s(row, "mob_temp_limit")));
        o.addProperty("mob_prompt_wording", s(row, "mob_prompt_wording"));
        return o;
    }

    private static final String[] SETTING_FLAGS = {"mob_is_selftemp_allowed", "mob_is_staff_included",
        "mob_is_temp_required", "mob_is_selfinput_allowed", "mob_is_other_included", "mob_is_coach_included"};

    private static List<JsonObject> settingRows(Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(call.store, "dhs_settings")) {
            if (s(row, "mob_school_id").equals(call.p("mob_school_id"))
                    && (call.p("mob_conf_genie").isEmpty() || s(row, "mob_conference_id").equals(call.p("mob_conf_genie")))
                    && (call.p("mob_setting_id").isEmpty() || s(row, "mob_setting_id").equals(call.p("mob_setting_id")))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Basic auth (no user): the reply's access_token is "" since no user token can be rolled. */
    private static JsonElement settings(Call call) throws Reply {
        List<JsonObject> found = settingRows(call);
        if (found.isEmpty()) {
            throw fail(404, "Health screening is not set up for this school");
        }
        JsonArray out = new JsonArray();
        found.forEach(row -> out.add(settingOut(row)));
        return call.ok(out);
    }

    private static JsonElement updateSettings(Call call) throws Reply {
        requireAdmin(me(call), call.p("mob_school_id"));
        List<JsonObject> found = settingRows(call);
        if (found.isEmpty()) {
            throw fail(404, "No such screening setting");
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : found) {
            for (String key : SETTING_FLAGS) {
                if (call.params.has(key)) {
                    row.addProperty(key, call.p(key).equals("1") || call.p(key).equalsIgnoreCase("true") ? "1" : "0");
                }
            }
            for (String key : new String[] {"mob_flag_email", "mob_prompt_wording", "mob_label"}) {
                if (call.params.has(key)) {
                    row.addProperty(key, call.p(key));
                }
            }
            if (call.params.has("mob_temp_limit")) {
                try {
                    row.addProperty("mob_temp_limit", Float.toString(Float.parseFloat(call.p("mob_temp_limit"))));
                } catch (NumberFormatException e) {
                    throw rules(400, "The temperature limit must be a number");
                }
            }
            out.add(settingOut(row));
        }
        return call.ok(out);
    }

    static JsonObject questionOut(JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("mob_question_id", num(s(row, "mob_question_id")));
        o.addProperty("mob_setting_id", num(s(row, "mob_setting_id")));
        o.addProperty("mob_text", s(row, "mob_text"));
        o.addProperty("mob_is_enabled", flag(row, "mob_is_enabled"));
        o.addProperty("mob_ord", num(s(row, "mob_ord")));
        o.addProperty("mob_is_default", flag(row, "mob_is_default"));
        o.addProperty("mob_is_require_response", flag(row, "mob_is_require_response"));
        for (String key : new String[] {"mob_type", "mob_boolean_flag_condition", "mob_numeric_flag_condition", "mob_status"}) {
            o.addProperty(key, s(row, key));
        }
        o.addProperty("mob_range_from", num(s(row, "mob_range_from")));
        o.addProperty("mob_range_to", num(s(row, "mob_range_to")));
        for (String key : new String[] {"mob_unit", "mob_instructions", "mob_code"}) {
            o.addProperty(key, s(row, key));
        }
        return o;
    }

    private static JsonObject setting(Call call) throws Reply {
        JsonObject row = find(call.store, "dhs_settings", "mob_setting_id", call.p("mob_setting_id"));
        if (row == null || !s(row, "mob_school_id").equals(call.p("mob_school_id"))) {
            throw fail(404, "No such screening setting at this school");
        }
        return row;
    }

    private static List<JsonObject> questionRows(Store store, String settingId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : rows(store, "dhs_questions")) {
            if (s(q, "mob_setting_id").equals(settingId) && !s(q, "mob_status").equals("deleted")) {
                out.add(q);
            }
        }
        out.sort(Comparator.comparingLong(q -> num(s(q, "mob_ord"))));
        return out;
    }

    private static JsonElement questions(Call call) throws Reply {
        me(call);
        List<String> settingIds = new ArrayList<>();
        settingRows(call).forEach(row -> settingIds.add(s(row, "mob_setting_id")));
        if (settingIds.isEmpty()) {
            throw fail(404, "No such screening setting at this school");
        }
        JsonArray out = new JsonArray();
        for (String settingId : settingIds) {
            for (JsonObject q : questionRows(call.store, settingId)) {
                if (call.p("mob_question_id").isEmpty() || s(q, "mob_question_id").equals(call.p("mob_question_id"))) {
                    out.add(questionOut(q));
                }
            }
        }
        return call.ok(out);
    }

    private static JsonElement saveQuestion(Call call) throws Reply {
        requireAdmin(me(call), call.p("mob_school_id"));
        JsonObject setting = setting(call);
        String settingId = s(setting, "mob_setting_id");
        String type = call.p("mob_type");
        if (call.p("mob_text").trim().isEmpty() || !List.of("boolean", "numeric", "text", "message").contains(type)) {
            throw fail(400, "A question needs a text and a type (boolean, numeric, text, message)");
        }
        JsonObject q;
        if (call.p("mob_question_id").isEmpty()) {
            q = new JsonObject();
            q.addProperty("mob_question_id", Long.toString(next(call.store.list("dhs_questions"), "mob_question_id")));
            q.addProperty("mob_setting_id", settingId);
            q.addProperty("mob_is_default", "0");
            q.addProperty("mob_code", "CTM_" + s(q, "mob_question_id"));
            q.addProperty("mob_ord", Integer.toString(questionRows(call.store, settingId).size() + 1));
            call.store.list("dhs_questions").add(q);
        } else {
            q = find(call.store, "dhs_questions", "mob_question_id", call.p("mob_question_id"));
            if (q == null || !s(q, "mob_setting_id").equals(settingId)) {
                throw fail(404, "No such question");
            }
        }
        for (String key : new String[] {"mob_text", "mob_is_enabled", "mob_is_require_response", "mob_type",
            "mob_boolean_flag_condition", "mob_numeric_flag_condition", "mob_unit", "mob_instructions"}) {
            q.addProperty(key, call.p(key));
        }
        for (String key : new String[] {"mob_ord", "mob_range_from", "mob_range_to"}) {
            if (!call.p(key).isEmpty()) {
                q.addProperty(key, call.p(key));
            }
        }
        q.addProperty("mob_status", call.p("mob_status").isEmpty() ? "active" : call.p("mob_status"));
        return call.ok(questionOut(q));
    }

    private static JsonElement deleteQuestion(Call call) throws Reply {
        requireAdmin(me(call), call.p("mob_school_id"));
        JsonObject setting = setting(call);
        JsonObject q = find(call.store, "dhs_questions", "mob_question_id", call.p("mob_question_id"));
        if (q == null || !s(q, "mob_setting_id").equals(s(setting, "mob_setting_id"))) {
            throw fail(404, "No such question");
        }
        if (flag(q, "mob_is_default")) {
            throw fail(403, "Default questions can be disabled but not deleted");
        }
        q.addProperty("mob_status", "deleted");
        return call.ok(questionOut(q));
    }

    private static JsonElement sortQuestions(Call call) throws Reply {
        requireAdmin(me(call), call.p("mob_school_id"));
        JsonObject setting = setting(call);
        JsonArray order = arrayParam(call, "mob_questions");
        if (order.size() == 0) {
            throw fail(400, "No question order given");
        }
        for (JsonElement item : order) {
            JsonObject o = item.getAsJsonObject();
            JsonObject q = find(call.store, "dhs_questions", "mob_question_id", s(o, "mob_question_id"));
            if (q != null && s(q, "mob_setting_id").equals(s(setting, "mob_setting_id"))) {
                q.addProperty("mob_ord", s(o, "mob_order").isEmpty() ? s(o, "mob_ord") : s(o, "mob_order"));
            }
        }
        JsonArray out = new JsonArray();
        questionRows(call.store, s(setting, "mob_setting_id")).forEach(q -> out.add(questionOut(q)));
        return call.ok(out);
    }

    // ---- screenings ----

    static JsonObject entryOut(Store store, JsonObject e) {
        JsonObject o = new JsonObject();
        JsonObject p = find(store, "dhs_participants", "mob_id", s(e, "mob_participant_id"));
        boolean student = s(e, "mob_participant_type").equals("student");
        o.addProperty("mob_screening_id", num(s(e, "mob_screening_id")));
        o.addProperty("mob_setting_id", num(s(e, "mob_setting_id")));
        o.addProperty("mob_participant_type", s(e, "mob_participant_type"));
        o.addProperty("mob_student_id", student ? num(s(e, "mob_participant_id")) : 0);
        o.addProperty("mob_user_id", student ? null : num(s(e, "mob_participant_id")));
        o.addProperty("mob_first_name", s(p, "mob_first_name"));
        o.addProperty("mob_last_name", s(p, "mob_last_name"));
        o.addProperty("mob_email", s(p, "mob_email"));
        o.addProperty("mob_active_student_email", student ? s(p, "mob_email") : "");
        o.addProperty("mob_school_id", s(e, "mob_school_id"));
        o.addProperty("mob_flag", s(e, "mob_flag").equals("1") ? 0 : s(e, "mob_flag").equals("0") ? 9 : num(s(e, "mob_flag"))); // the app reads ScreeningFlag ordinals: 0 red flag, 9 none
        for (String key : new String[] {"mob_screening_date", "mob_submission_date", "mob_update_date",
            "mob_last_update_by", "mob_img_url", "mob_comment"}) {
            o.addProperty(key, s(e, key));
        }
        o.add("mob_data", e.has("mob_data") ? e.get("mob_data").deepCopy() : new JsonArray());
        JsonObject meta = new JsonObject();
        meta.addProperty("mob_student_number", s(p, "mob_student_number"));
        meta.addProperty("mob_grade", s(p, "mob_grade"));
        o.add("mob_metadata", meta);
        return o;
    }

    /** Participant ids the caller may see at the school: all for its staff, else those linked to its e-mail. */
    private static boolean visible(JsonObject me, JsonObject p) {
        return p != null && mayActFor(me, p);
    }

    static LocalDate dateOf(String text) {
        if (text.length() >= 10) {
            try {
                return LocalDate.parse(text.substring(0, 10));
            } catch (RuntimeException e) {
                // not a date
            }
        }
        return null;
    }

    private static boolean inSchoolYear(LocalDate date, String year) {
        long start = num(year.length() >= 4 ? year.substring(0, 4) : year);
        return date != null && !date.isBefore(LocalDate.of((int) start, 8, 1)) && date.isBefore(LocalDate.of((int) start + 1, 8, 1));
    }

    /** The teams a participant belongs to: its own mob_agls, or the teams its coach login coaches. */
    private static List<String> aglsOf(Store store, JsonObject p) {
        List<String> out = new ArrayList<>();
        JsonElement agls = p.get("mob_agls");
        if (agls != null && agls.isJsonArray()) {
            agls.getAsJsonArray().forEach(a -> out.add(a.getAsString()));
        }
        String coachId = s(find(store, "users", "mob_user_id", s(p, "mob_user_id")), "mob_coach_id");
        if (!coachId.isEmpty() && !coachId.equals("0")) {
            teams(store, s(p, "mob_school_id"), coachId).forEach(team -> out.add(s(team, "mob_agl")));
        }
        return out;
    }

    private static List<JsonObject> matching(Store store, JsonObject me, String school, JsonObject f) {
        String type = s(f, "mob_type");
        String year = s(f, "mob_school_year");
        String status = s(f, "mob_status").toLowerCase(Locale.ROOT);
        String date = s(f, "mob_date");
        String who = s(f, "mob_student_id").isEmpty() || s(f, "mob_student_id").equals("0")
                ? s(f, "mob_user_id") : s(f, "mob_student_id");
        String name = s(f, "mob_name").trim().toLowerCase(Locale.ROOT);
        String grade = s(f, "mob_grade");
        List<String> activity = new ArrayList<>();
        for (String a : (s(f, "mob_activity") + "," + s(f, "mob_agls")).split(",")) {
            if (!a.isBlank()) {
                activity.add(a.trim());
            }
        }
        String[] range = s(f, "mob_date_range").split(",");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : rows(store, "dhs_entries")) {
            JsonObject p = find(store, "dhs_participants", "mob_id", s(e, "mob_participant_id"));
            LocalDate day = dateOf(s(e, "mob_screening_date"));
            if (!s(e, "mob_school_id").equals(school) || !visible(me, p)
                    || !type.isEmpty() && !type.equals(s(e, "mob_participant_type"))
                    || !year.isEmpty() && !inSchoolYear(day, year)
                    || (status.equals("1") || status.startsWith("flag")) && !s(e, "mob_flag").equals("1")
                    || (status.equals("0") || status.startsWith("clear") || status.startsWith("pass")) && s(e, "mob_flag").equals("1")
                    || !date.isEmpty() && !s(e, "mob_screening_date").startsWith(date)
                    || range.length == 2 && day != null && (day.isBefore(dateOrMin(range[0])) || day.isAfter(dateOrMax(range[1])))
                    || !who.isEmpty() && !who.equals("0") && !who.equals(s(e, "mob_participant_id"))
                    || !name.isEmpty() && !(s(p, "mob_first_name") + " " + s(p, "mob_last_name")).toLowerCase(Locale.ROOT).contains(name)
                    || !grade.isEmpty() && !grade.equals(s(p, "mob_grade"))) {
                continue;
            }
            if (!activity.isEmpty()) {
                List<String> agls = aglsOf(store, p);
                boolean hit = false;
                for (String a : activity) {
                    hit |= a.equals(s(p, "mob_type")) || agls.stream().anyMatch(agl -> Schedules.aglMatches(a, agl));
                }
                if (!hit) {
                    continue;
                }
            }
            out.add(e);
        }
        Comparator<JsonObject> order = Comparator.comparing((JsonObject e) -> s(e, "mob_screening_date")).reversed();
        String by = s(f, "mob_order_by");
        if (by.startsWith("name")) {
            order = Comparator.comparing((JsonObject e) -> {
                JsonObject p = find(store, "dhs_participants", "mob_id", s(e, "mob_participant_id"));
                return (s(p, "mob_last_name") + " " + s(p, "mob_first_name")).toLowerCase(Locale.ROOT);
            }).thenComparing(order);
        } else if (by.startsWith("flag")) {
            order = Comparator.comparing((JsonObject e) -> -num(s(e, "mob_flag"))).thenComparing(order);
        }
        out.sort(order);
        return out;
    }

    static LocalDate dateOrMin(String text) {
        LocalDate d = dateOf(text.trim());
        return d == null ? LocalDate.MIN : d;
    }

    static LocalDate dateOrMax(String text) {
        LocalDate d = dateOf(text.trim());
        return d == null ? LocalDate.MAX : d;
    }

    private static JsonElement screenings(Call call) throws Reply {
        JsonObject me = me(call);
        String school = call.p("mob_school_id");
        if (school.isEmpty()) {
            throw fail(400, "No school given");
        }
        List<JsonObject> found = matching(call.store, me, school, call.params);
        long limit = num(call.p("mob_limit"));
        long page = Math.max(1, num(call.p("mob_page")));
        limit = limit <= 0 ? 20 : limit;
        JsonArray out = new JsonArray();
        for (long i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
            out.add(entryOut(call.store, found.get((int) i)));
        }
        if (out.size() == 0) {
            throw fail(404, page > 1 ? "No more screening data" : "No screening data");
        }
        return call.ok(out);
    }

    private static JsonElement screeningFlag(Call call) throws Reply {
        JsonObject me = me(call);
        String school = call.p("mob_school_id");
        JsonObject e = find(call.store, "dhs_entries", "mob_screening_id", call.p("mob_screening_id"));
        if (e == null || !s(e, "mob_school_id").equals(school)) {
            List<JsonObject> found = call.p("mob_screening_id").isEmpty() ? matching(call.store, me, school, call.params) : List.of();
            e = found.isEmpty() ? null : found.get(0);
        } else if (!visible(me, find(call.store, "dhs_participants", "mob_id", s(e, "mob_participant_id")))) {
            throw fail(403, "Not your screening");
        }
        return call.ok(e == null ? new JsonArray() : entryOut(call.store, e));
    }

    private static boolean blocked(Store store, String school, String email) {
        for (JsonObject b : rows(store, "dhs_blacklist")) {
            if (!email.isEmpty() && s(b, "mob_email").equalsIgnoreCase(email) && s(b, "mob_school_id").equals(school)
                    && !s(b, "mob_status").equals("deleted")) {
                return true;
            }
        }
        return false;
    }

    /** The answer's flag by its question's rule: booleans "iftrue"/"iffalse", numerics greater/less/between. */
    private static boolean answerFlag(JsonObject q, JsonObject setting, String answer) {
        if (q == null || answer.isEmpty()) {
            return false;
        }
        String type = s(q, "mob_type");
        if (type.equals("boolean")) {
            boolean yes = answer.equals("1") || answer.equalsIgnoreCase("true") || answer.equalsIgnoreCase("yes");
            return s(q, "mob_boolean_flag_condition").equals("iftrue") ? yes
                    : s(q, "mob_boolean_flag_condition").equals("iffalse") && !yes;
        }
        if (!type.equals("numeric")) {
            return false;
        }
        double value;
        try {
            value = Double.parseDouble(answer);
        } catch (NumberFormatException e) {
            return false;
        }
        if (s(q, "mob_code").equals("SYM_TMP")) {
            String limit = s(setting, "mob_temp_limit");
            return value > (limit.isEmpty() || limit.equals("0") ? 100.4 : Double.parseDouble(limit));
        }
        String condition = s(q, "mob_numeric_flag_condition").toLowerCase(Locale.ROOT);
        double from = num(s(q, "mob_range_from"));
        double to = num(s(q, "mob_range_to"));
        return condition.contains("great") ? value > to : condition.contains("less") ? value < from
                : condition.contains("between") && value >= from && value <= to;
    }

    private static String iso(String text) {
        if (text.isEmpty()) {
            return now();
        }
        try {
            return OffsetDateTime.parse(text).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        } catch (RuntimeException e) {
            // try the local forms below
        }
        try {
            LocalDateTime local = text.length() <= 10 ? LocalDate.parse(text).atTime(LocalDateTime.now().toLocalTime())
                    : LocalDateTime.parse(text.replace(' ', 'T'));
            return local.truncatedTo(ChronoUnit.SECONDS).atZone(ZoneId.systemDefault()).toOffsetDateTime()
                    .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        } catch (RuntimeException e) {
            return now();
        }
    }

    private static JsonElement saveScreening(Call call) throws Reply {
        JsonObject me = me(call);
        Store store = call.store;
        String school = call.p("mob_school_id");
        String who = call.p("mob_student_id").isEmpty() || call.p("mob_student_id").equals("0")
                ? call.p("mob_user_id") : call.p("mob_student_id");
        JsonObject p = participant(store, who, school);
        if (p == null) {
            throw fail(404, "No such participant at this school");
        }
        if (!mayActFor(me, p)) {
            throw fail(403, "You may not submit a screening for this person");
        }
        if (blocked(store, school, s(p, "mob_email")) || blocked(store, school, s(p, "mob_parent_email"))) {
            throw fail(403, "This e-mail address is blocked from health screening");
        }
        JsonObject setting = setting(call);
        JsonArray answers = new JsonArray();
        boolean flagged = false;
        for (JsonElement item : arrayParam(call, "mob_answers")) {
            JsonObject a = item.getAsJsonObject();
            String qid = s(a, "mob_question_id").isEmpty() ? s(a, "question_id") : s(a, "mob_question_id");
            String text = s(a, "mob_answer_text").isEmpty() ? s(a, "answer_text") : s(a, "mob_answer_text");
            JsonObject q = find(store, "dhs_questions", "mob_question_id", qid);
            boolean hit = answerFlag(q, setting, text);
            flagged |= hit;
            JsonObject out = new JsonObject();
            out.addProperty("mob_question_id", num(qid));
            out.addProperty("mob_answer_type", s(a, "mob_answer_type").isEmpty() ? s(q, "mob_type") : s(a, "mob_answer_type"));
            out.addProperty("mob_answer_text", text);
            out.addProperty("mob_question_text", s(q, "mob_text"));
            out.addProperty("mob_answer_flag", hit ? "1" : "0");
            answers.add(out);
        }
        String flag = call.p("mob_flag").matches("[37]") ? call.p("mob_flag") : call.p("mob_flag").equals("0") || call.p("mob_flag").equals("9") ? (call.p("mob_flag").equals("0") ? "1" : "0") : flagged ? "1" : "0";
        String by = call.p("mob_last_updated_by").isEmpty() ? s(me, "mob_email") : call.p("mob_last_updated_by");
        JsonObject e;
        if (!call.p("mob_screening_id").isEmpty() && !call.p("mob_screening_id").equals("0")) {
            e = find(store, "dhs_entries", "mob_screening_id", call.p("mob_screening_id"));
            if (e == null || !s(e, "mob_participant_id").equals(s(p, "mob_id"))) {
                throw fail(404, "No such screening");
            }
        } else {
            String submitted = iso(call.p("mob_submission_date"));
            for (JsonObject old : rows(store, "dhs_entries")) {
                if (s(old, "mob_participant_id").equals(s(p, "mob_id")) && s(old, "mob_screening_date").startsWith(submitted.substring(0, 10))) {
                    throw fail(409, "Already submit today");
                }
            }
            e = new JsonObject();
            e.addProperty("mob_screening_id", Long.toString(next(store.list("dhs_entries"), "mob_screening_id")));
            e.addProperty("mob_participant_id", s(p, "mob_id"));
            e.addProperty("mob_school_id", school);
            e.addProperty("mob_screening_date", submitted);
            e.addProperty("mob_submission_date", submitted);
            e.addProperty("mob_img_url", "");
            store.list("dhs_entries").add(e);
        }
        e.addProperty("mob_setting_id", s(setting, "mob_setting_id"));
        e.addProperty("mob_participant_type", s(p, "mob_type"));
        e.addProperty("mob_flag", flag);
        e.add("mob_data", answers);
        e.addProperty("mob_comment", call.p("mob_comment"));
        e.addProperty("mob_last_update_by", by);
        e.addProperty("mob_update_date", now());
        return call.ok(entryOut(store, e));
    }

    private static JsonElement sendReport(Call call) throws Reply {
        JsonObject me = me(call);
        String school = call.p("mob_school_id");
        if (!staffOf(me, school)) {
            throw fail(403, "Only staff may send screening reports");
        }
        List<String> to = new ArrayList<>();
        for (String address : call.p("mob_mail_to").split("[,;]")) {
            if (!address.isBlank()) {
                if (!validEmail(address.trim())) {
                    throw fail(400, "Not an e-mail address: " + address.trim());
                }
                to.add(address.trim());
            }
        }
        JsonArray report = arrayParam(call, "mob_screening");
        if (to.isEmpty() || report.size() == 0) {
            throw fail(400, "A recipient and a report are required");
        }
        JsonArray entries = new JsonArray();
        for (JsonElement row : report) {
            JsonObject f = row.getAsJsonObject().deepCopy();
            if (!s(f, "mob_agls").isEmpty()) {
                f.addProperty("mob_activity", s(f, "mob_agls"));
            }
            matching(call.store, me, school, f).forEach(e -> entries.add(s(e, "mob_screening_id")));
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("mob_id", Long.toString(next(call.store.list("dhs_sent_reports"), "mob_id")));
        sent.addProperty("mob_school_id", school);
        sent.addProperty("mob_setting_id", call.p("mob_setting_id"));
        sent.addProperty("mob_mail_to", String.join(",", to));
        sent.addProperty("mob_sender", call.p("mob_sender"));
        sent.add("mob_screening", report);
        sent.add("mob_screening_ids", entries);
        sent.addProperty("mob_sent_at", now());
        call.store.list("dhs_sent_reports").add(sent);
        return call.ok(sent);
    }

    // ---- blacklist ----

    private static JsonObject blacklistOut(JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("mob_id", num(s(b, "mob_id")));
        o.addProperty("mob_email", s(b, "mob_email"));
        o.addProperty("mob_reason", s(b, "mob_reason"));
        o.addProperty("mob_status", s(b, "mob_status"));
        o.addProperty("mob_conference_id", num(s(b, "mob_conference_id")));
        o.addProperty("mob_school_id", num(s(b, "mob_school_id")));
        return o;
    }

    private static JsonElement blacklist(Call call) throws Reply {
        JsonObject me = me(call);
        String school = call.p("mob_school_id");
        if (!staffOf(me, school)) {
            throw fail(403, "Only staff may see the blacklist");
        }
        JsonArray out = new JsonArray();
        for (JsonObject b : rows(call.store, "dhs_blacklist")) {
            if (s(b, "mob_school_id").equals(school) && !s(b, "mob_status").equals("deleted")
                    && s(b, "mob_email").toLowerCase(Locale.ROOT).contains(call.p("mob_email").trim().toLowerCase(Locale.ROOT))) {
                out.add(blacklistOut(b));
            }
        }
        return call.ok(out);
    }

    private static JsonElement addBlacklist(Call call) throws Reply {
        String school = call.p("mob_school_id");
        requireAdmin(me(call), school);
        String email = call.p("mob_email").trim().toLowerCase(Locale.ROOT);
        if (!validEmail(email)) {
            throw fail(400, "Not an e-mail address: " + email);
        }
        if (blocked(call.store, school, email)) {
            throw fail(409, "This e-mail address is already blocked");
        }
        JsonObject b = new JsonObject();
        b.addProperty("mob_id", Long.toString(next(call.store.list("dhs_blacklist"), "mob_id")));
        b.addProperty("mob_email", email);
        b.addProperty("mob_reason", call.p("mob_reason"));
        b.addProperty("mob_status", "active");
        b.addProperty("mob_conference_id", call.p("mob_conf_genie"));
        b.addProperty("mob_school_id", school);
        call.store.list("dhs_blacklist").add(b);
        return call.ok(blacklistOut(b));
    }

    private static JsonElement deleteBlacklist(Call call) throws Reply {
        String school = call.p("mob_school_id");
        requireAdmin(me(call), school);
        for (JsonObject b : rows(call.store, "dhs_blacklist")) {
            if (s(b, "mob_school_id").equals(school) && !s(b, "mob_status").equals("deleted")
                    && (s(b, "mob_id").equals(call.p("mob_id")) || s(b, "mob_email").equalsIgnoreCase(call.p("mob_email")))) {
                b.addProperty("mob_status", "deleted");
                return call.ok(blacklistOut(b));
            }
        }
        throw fail(404, "No such blacklist entry");
    }

    // ---- admin edits of a participant ----

    private static JsonElement transfer(Call call) throws Reply {
        String school = call.p("mob_school_id");
        JsonObject me = me(call);
        if (!staffOf(me, school)) {
            throw fail(403, "Only staff may change a member type");
        }
        String type = call.p("mob_type");
        if (!List.of(TYPES).contains(type)) {
            throw fail(400, "Unknown member type: " + type);
        }
        // The detail screen sends the screening's id under mob_user_id: the member is the one who sent it.
        JsonObject sent = find(call.store, "dhs_entries", "mob_screening_id", call.p("mob_user_id"));
        JsonObject p = participant(call.store, sent != null ? s(sent, "mob_participant_id") : call.p("mob_user_id"), school);
        if (p == null) {
            throw fail(404, "No such participant at this school");
        }
        if (type.equals("student") != s(p, "mob_type").equals("student")) {
            String email = type.equals("student") ? s(p, "mob_email") : s(p, "mob_parent_email");
            p.addProperty(type.equals("student") ? "mob_parent_email" : "mob_email", email);
            p.addProperty(type.equals("student") ? "mob_email" : "mob_parent_email", "");
        }
        p.addProperty("mob_type", type);
        for (JsonObject e : rows(call.store, "dhs_entries")) {
            if (s(e, "mob_participant_id").equals(s(p, "mob_id"))) {
                e.addProperty("mob_participant_type", type);
            }
        }
        return call.ok(personOut(call.store, p));
    }

    private static JsonElement changeStudentEmail(Call call) throws Reply {
        JsonObject me = me(call);
        JsonObject p = participant(call.store, call.p("mob_student_id"), call.p("mob_school_id"));
        if (p == null || !s(p, "mob_type").equals("student")) {
            throw fail(404, "No such student at this school");
        }
        if (!mayActFor(me, p)) {
            throw fail(403, "You may not change this student's e-mail");
        }
        String email = call.p("mob_student_email").trim();
        if (!email.isEmpty() && !validEmail(email)) {
            throw fail(400, "Not an e-mail address: " + email);
        }
        p.addProperty("mob_email", email);
        return call.ok(personOut(call.store, p));
    }

    // ---- filter lists: activities, school years, grades, admin schools ----

    private static JsonElement activities(Call call) throws Reply {
        me(call);
        JsonArray out = new JsonArray();
        for (JsonObject team : teams(call.store, call.p("mob_school_id"), call.p("mob_coach_id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("mob_name", s(team, "mob_schedule_name"));
            o.addProperty("mob_agls", s(team, "mob_agl"));
            o.addProperty("mob_activity_id", s(team, "mob_activity_id"));
            out.add(o);
        }
        if (out.size() == 0) {
            throw fail(404, "No activities");
        }
        return call.ok(out);
    }

    private static JsonElement schoolYears(Call call) throws Reply {
        me(call);
        LocalDate today = LocalDate.now();
        int current = today.getMonthValue() >= 8 ? today.getYear() : today.getYear() - 1;
        int first = current - 1;
        for (JsonObject e : rows(call.store, "dhs_entries")) {
            LocalDate day = dateOf(s(e, "mob_screening_date"));
            if (day != null) {
                first = Math.min(first, day.getMonthValue() >= 8 ? day.getYear() : day.getYear() - 1);
            }
        }
        JsonArray out = new JsonArray();
        for (int year = current; year >= first; year--) {
            JsonObject o = new JsonObject();
            o.addProperty("mob_value", year);
            o.addProperty("mob_text", year + "-" + (year + 1));
            o.addProperty("mob_date_start", year + "-08-01");
            o.addProperty("mob_date_end", (year + 1) + "-07-31");
            o.addProperty("mob_is_current_school_year", year == current);
            out.add(o);
        }
        return call.ok(out);
    }

    private static JsonElement grades(Call call) throws Reply {
        me(call);
        Map<Long, String> found = new TreeMap<>();
        for (JsonObject p : rows(call.store, "dhs_participants")) {
            if (s(p, "mob_school_id").equals(call.p("mob_school_id")) && !s(p, "mob_grade").isEmpty()) {
                String grade = s(p, "mob_grade");
                found.put(num(grade), s(find(call.store, "dhs_grades", "mob_id", grade), "mob_name"));
            }
        }
        if (found.isEmpty()) {
            throw fail(404, "No grades");
        }
        JsonArray out = new JsonArray();
        found.forEach((id, name) -> {
            JsonObject o = new JsonObject();
            o.addProperty("mob_id", Long.toString(id));
            o.addProperty("mob_name", name.isEmpty() ? "Grade " + id : name);
            out.add(o);
        });
        return call.ok(out);
    }

    /** A top-level array of the schools whose health screening the caller administers. */
    private static JsonElement adminSchools(Call call) throws Reply {
        JsonObject me = me(call);
        JsonArray out = new JsonArray();
        for (JsonObject u : rows(call.store, "users")) {
            if (isStaff(me) && s(u, "mob_email").equalsIgnoreCase(s(me, "mob_email"))
                    && s(u, "mob_user_type").equalsIgnoreCase("AD")) {
                JsonObject o = new JsonObject();
                o.addProperty("mob_school_id", num(s(u, "mob_school_id")));
                o.addProperty("mob_conference_id", num(s(u, "mob_conf_genie")));
                o.addProperty("mob_school_name", schoolName(call.store, s(u, "mob_school_id")));
                o.addProperty("mob_conference_name", confName(call.store, s(u, "mob_conf_genie")));
                out.add(o);
            }
        }
        return out;
    }

}
