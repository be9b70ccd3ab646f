// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import static stubserver.Screening.fail;
import static stubserver.Screening.flag;
import static stubserver.Screening.num;
import static stubserver.Screening.rows;
import static stubserver.Screening.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * New message center (JWT): devices, activity subscriptions, broadcasts to an activity's subscribers and direct
 * conversations. The caller is the user of the Bearer token (a staff/coach login or a public account from the
 * Firebase exchange); its school is the one it last named in a call's params, else the token's.
 */
final class Messages {
    private Messages() {
    }

    static void register(Map<String, Handler> ops) {
        ops.put("mobGetSubscribeActivityList", Messages::activityList);
        ops.put("mobNewMCSaveActivitySubscriber", Messages::saveSubscriptions);
        ops.put("mobNewMCUpdateMessageSettings", Messages::updateSettings);
        ops.put("mobNewMCSyncSubscribedActivity", Messages::syncSubscriptions);
        ops.put("mobNewMCGetListMessage", Messages::listMessages);
        ops.put("mobNewMCGetDetailMessage", Messages::detail);
        ops.put("mobNewMCSendMessage", Messages::send);
        ops.put("mobNewMCReplyMessage", Messages::reply);
        ops.put("mobNewMCDeleteMessageContent", Messages::deleteContent);
        ops.put("mobNewMCGetActivitySubscribers", Messages::subscribers);
        ops.put("mobNewMCAddDevice", Messages::addDevice);
        ops.put("mobNewMCGetDevice", Messages::getDevice);
    }

    // ---- who and where ----

    private static String type(JsonObject me) {
        return s(me, "mob_type");
    }

    private static String id(JsonObject me) {
        return s(me, "mob_user_id");
    }

    private static boolean is(JsonObject row, String typeKey, String idKey, String type, String id) {
        return s(row, typeKey).equals(type) && s(row, idKey).equals(id);
    }

    /** The caller, with mob_conf_genie/mob_school_id set to its current school (and updated from params). */
    private static JsonObject me(Call call) throws Reply {
        JsonObject me = Screening.me(call);
        prepare(call.store);
        JsonObject context = null;
        for (JsonObject row : rows(call.store, "mc2_context")) {
            context = is(row, "mob_user_type", "mob_user_id", type(me), id(me)) ? row : context;
        }
        if (!call.p("mob_school_id").isEmpty() && !call.p("mob_conf_genie").isEmpty()) {
            if (context == null) {
                context = new JsonObject();
                context.addProperty("mob_user_type", type(me));
                context.addProperty("mob_user_id", id(me));
                call.store.list("mc2_context").add(context);
            }
            context.addProperty("mob_conf_genie", call.p("mob_conf_genie"));
            context.addProperty("mob_school_id", call.p("mob_school_id"));
        }
        if (context != null) {
            me.addProperty("mob_conf_genie", s(context, "mob_conf_genie"));
            me.addProperty("mob_school_id", s(context, "mob_school_id"));
        }
        return me;
    }

    private static String school(JsonObject me) throws Reply {
        if (s(me, "mob_school_id").isEmpty()) {
            throw fail(400, "No school chosen");
        }
        return s(me, "mob_school_id");
    }

    /** Seed rows give days relative to the run date (mob_day_offset, mob_time); this fills in the timestamps. */
    private static void prepare(Store store) {
        for (JsonObject m : rows(store, "mc2_messages")) {
            if (s(m, "mob_created_at").isEmpty()) {
                String at = at(m);
                for (JsonElement c : m.getAsJsonArray("mob_contents")) {
                    JsonObject content = c.getAsJsonObject();
                    content.addProperty("mob_created_at", s(content, "mob_day_offset").isEmpty() ? at : at(content));
                    at = s(content, "mob_created_at");
                }
                m.addProperty("mob_created_at", at(m));
                m.addProperty("mob_posted_at", at(m));
                m.addProperty("mob_updated_at", at);
            }
        }
    }

    private static String at(JsonObject row) {
        LocalTime time = s(row, "mob_time").isEmpty() ? LocalTime.NOON : LocalTime.parse(s(row, "mob_time"));
        return LocalDate.now().plusDays(num(s(row, "mob_day_offset"))).atTime(time).atZone(ZoneId.systemDefault())
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    /** Name and e-mail of a message-center user: staff/coach are users rows, others public accounts. */
    private static JsonObject identity(Store store, String type, String id) {
        return type.equals("staff") || type.equals("coach") ? Screening.find(store, "users", "mob_user_id", id)
                : Screening.find(store, "dhs_accounts", "mob_id", id);
    }

    private static JsonObject user2(Store store, String type, String id) {
        JsonObject who = identity(store, type, id);
        JsonObject o = new JsonObject();
        o.addProperty("mob_id", num(id));
        o.addProperty("mob_type", type);
        o.addProperty("mob_email", s(who, "mob_email"));
        o.addProperty("mob_first_name", s(who, "mob_first_name"));
        o.addProperty("mob_last_name", s(who, "mob_last_name"));
        JsonArray tokens = new JsonArray();
        for (JsonObject d : rows(store, "mc2_devices")) {
            if (is(d, "mob_type", "mob_user_id", type, id) && s(d, "mob_status").equals("active")) {
                tokens.add(s(d, "mob_device_token"));
            }
        }
        o.add("mob_device_token", tokens);
        JsonObject pub = new JsonObject();
        pub.addProperty("mob_user_id", num(id));
        pub.add("mob_meta_data", o.deepCopy());
        pub.addProperty("mob_user_type", type);
        o.add("mob_public_identifier", pub);
        return o;
    }

    // ---- activities and subscriptions ----

    private static String dashed(String agl) {
        return agl.replace('_', '-');
    }

    private static JsonObject team(Store store, String school, String agl) {
        String key = agl.trim().replace('-', '_');
        for (JsonObject team : Screening.teams(store, school, "")) {
            if (s(team, "mob_agl").equals(key)) {
                return team;
            }
        }
        return null;
    }

    private static JsonElement activityList(Call call) throws Reply {
        me(call);
        JsonArray out = new JsonArray();
        for (JsonObject team : Screening.teams(call.store, call.p("mob_school_id"), "")) {
            JsonObject o = new JsonObject();
            o.addProperty("mob_agl", dashed(s(team, "mob_agl")));
            o.addProperty("mob_activity_id", s(team, "mob_activity_id"));
            o.addProperty("mob_activity_type", s(team, "type"));
            o.addProperty("mob_activity_name", s(team, "mob_schedule_name"));
            out.add(o);
        }
        if (out.size() == 0) {
            throw fail(404, "No activities at this school");
        }
        return call.ok(out);
    }

    private static JsonObject subOut(Store store, JsonObject row) {
        JsonObject who = identity(store, s(row, "mob_user_type"), s(row, "mob_user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("mob_id", num(s(row, "mob_id")));
        o.addProperty("mob_conference_id", num(s(row, "mob_conference_id")));
        o.addProperty("mob_school_id", num(s(row, "mob_school_id")));
        o.addProperty("mob_activity", num(s(row, "mob_activity")));
        o.addProperty("mob_gender", s(row, "mob_gender"));
        o.addProperty("mob_level", s(row, "mob_level"));
        o.addProperty("mob_user_type", s(row, "mob_user_type"));
        o.addProperty("mob_user_id", num(s(row, "mob_user_id")));
        o.addProperty("mob_status", s(row, "mob_status"));
        o.addProperty("mob_first_name", s(who, "mob_first_name"));
        o.addProperty("mob_last_name", s(who, "mob_last_name"));
        o.addProperty("mob_real_user_type", s(row, "mob_user_type").matches("staff|coach") ? "user" : "account");
        o.addProperty("mob_email", s(who, "mob_email"));
        o.addProperty("mob_real_user_id", num(s(row, "mob_user_id")));
        o.addProperty("mob_enable_notification", num(s(row, "mob_enable_notification")));
        o.addProperty("mob_enable_direct_contact", num(s(row, "mob_enable_direct_contact")));
        return o;
    }

    private static String aglOf(JsonObject sub) {
        return s(sub, "mob_activity") + "_" + s(sub, "mob_gender") + "_" + s(sub, "mob_level");
    }

    private static List<JsonObject> subsOf(Store store, String school, String type, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(store, "mc2_subscriptions")) {
            if (s(row, "mob_school_id").equals(school) && s(row, "mob_user_id").equals(id)
                    && (type.isEmpty() || s(row, "mob_user_type").equals(type))) {
                out.add(row);
            }
        }
        return out;
    }

    private static JsonArray subsOut(Store store, List<JsonObject> subs) {
        JsonArray out = new JsonArray();
        subs.forEach(row -> out.add(subOut(store, row)));
        return out;
    }

    private static JsonElement saveSubscriptions(Call call) throws Reply {
        JsonObject me = me(call);
        Store store = call.store;
        String school = school(me);
        JsonArray activities = Screening.arrayParam(call, "mob_activities");
        for (JsonElement item : activities) {
            JsonObject a = item.getAsJsonObject();
            JsonObject team = team(store, school, s(a, "mob_agl"));
            if (team == null) {
                throw fail(404, "No activity " + s(a, "mob_agl") + " at this school");
            }
            String action = s(a, "mob_action");
            String status = action.equals("subscribed") || action.equals("subscribe") || action.equals("1")
                    ? "subscribed" : "unsubscribed";
            JsonObject row = null;
            for (JsonObject sub : subsOf(store, school, type(me), id(me))) {
                row = aglOf(sub).equals(s(team, "mob_agl")) ? sub : row;
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("mob_id", Long.toString(Screening.next(store.list("mc2_subscriptions"), "mob_id")));
                row.addProperty("mob_conference_id", s(team, "mob_conf_genie"));
                row.addProperty("mob_school_id", school);
                row.addProperty("mob_activity", s(team, "mob_activity_id"));
                row.addProperty("mob_gender", s(team, "mob_gender_id"));
                row.addProperty("mob_level", s(team, "mob_level_id"));
                row.addProperty("mob_user_type", type(me));
                row.addProperty("mob_user_id", id(me));
                row.addProperty("mob_enable_notification", "1");
                row.addProperty("mob_enable_direct_contact", "1");
                store.list("mc2_subscriptions").add(row);
            }
            row.addProperty("mob_status", status);
        }
        return call.ok(subsOut(store, subsOf(store, school, type(me), id(me))));
    }

    private static JsonElement syncSubscriptions(Call call) throws Reply {
        JsonObject me = me(call);
        String user = call.p("mob_user_id");
        String type = call.p("mob_user_type");
        if (user.isEmpty() || user.equals("0") || user.equals(id(me))) {
            user = id(me);
            type = type(me);
        } else if (!Screening.staffOf(me, s(me, "mob_school_id"))) {
            throw fail(403, "Only staff may see another user's subscriptions");
        }
        List<JsonObject> subs = new ArrayList<>();
        for (JsonObject row : subsOf(call.store, school(me), type, user)) {
            if (s(row, "mob_status").equals("subscribed")) {
                subs.add(row);
            }
        }
        if (subs.isEmpty()) {
            throw fail(404, "No subscription");
        }
        return call.ok(subsOut(call.store, subs));
    }

    private static JsonElement subscribers(Call call) throws Reply {
        JsonObject me = me(call);
        String agl = call.p("mob_agl");
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject row : rows(call.store, "mc2_subscriptions")) {
            String who = s(row, "mob_user_type") + ":" + s(row, "mob_user_id") + ":" + aglOf(row);
            if (s(row, "mob_school_id").equals(school(me)) && s(row, "mob_status").equals("subscribed")
                    && flag(row, "mob_enable_direct_contact") && Schedules.aglMatches(agl, aglOf(row))
                    && !is(row, "mob_user_type", "mob_user_id", type(me), id(me)) && !seen.contains(who)) {
                seen.add(who);
                out.add(subOut(call.store, row));
            }
        }
        return call.ok(out);
    }

    private static JsonElement updateSettings(Call call) throws Reply {
        JsonObject me = me(call);
        String notify = call.p("mob_enable_notification").equals("1") ? "1" : "0";
        String direct = call.p("mob_enable_direct_contact").equals("1") ? "1" : "0";
        boolean logout = call.p("mob_is_logout").equals("1");
        for (JsonObject row : subsOf(call.store, s(me, "mob_school_id"), type(me), id(me))) {
            row.addProperty("mob_enable_notification", notify);
            row.addProperty("mob_enable_direct_contact", direct);
        }
        JsonObject device = device(call.store, me, call.p("mob_device_token"));
        if (device != null) {
            device.addProperty("mob_status", logout ? "logged_out" : "active");
            device.addProperty("mob_updated_at", Screening.now());
        }
        JsonObject data = new JsonObject();
        data.addProperty("mob_enable_notification", num(notify));
        data.addProperty("mob_enable_direct_contact", num(direct));
        data.addProperty("mob_is_logout", logout ? 1 : 0);
        data.addProperty("mob_device_status", device == null ? "" : s(device, "mob_status"));
        return call.ok(data);
    }

    // ---- devices ----

    private static JsonObject device(Store store, JsonObject me, String token) {
        for (JsonObject d : rows(store, "mc2_devices")) {
            if (!token.isEmpty() && s(d, "mob_device_token").equals(token) && is(d, "mob_type", "mob_user_id", type(me), id(me))) {
                return d;
            }
        }
        return null;
    }

    private static JsonObject deviceOut(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.addProperty("mob_device_id", num(s(d, "mob_device_id")));
        o.addProperty("mob_user_id", num(s(d, "mob_user_id")));
        o.addProperty("mob_conference_id", num(s(d, "mob_conference_id")));
        o.addProperty("mob_school_id", num(s(d, "mob_school_id")));
        return o;
    }

    private static JsonElement getDevice(Call call) throws Reply {
        JsonObject d = device(call.store, me(call), call.p("mob_device_token"));
        if (d == null || !s(d, "mob_status").equals("active")) {
            throw fail(404, "Device not registered");
        }
        return call.ok(deviceOut(d));
    }

    private static JsonElement addDevice(Call call) throws Reply {
        JsonObject me = me(call);
        String token = call.p("mob_device_token").trim();
        if (token.isEmpty()) {
            throw fail(400, "No device token given");
        }
        JsonObject d = null;
        for (JsonObject row : rows(call.store, "mc2_devices")) {
            d = s(row, "mob_device_token").equals(token) ? row : d;
        }
        String now = Screening.now();
        if (d == null) {
            d = new JsonObject();
            d.addProperty("mob_device_id", Long.toString(Screening.next(call.store.list("mc2_devices"), "mob_device_id")));
            d.addProperty("mob_device_token", token);
            d.addProperty("mob_device_identifier", Integer.toHexString(token.hashCode()));
            d.addProperty("mob_created_at", now);
            call.store.list("mc2_devices").add(d);
        }
        d.addProperty("mob_device_name", call.p("mob_device_name"));
        d.addProperty("mob_device_type", call.p("mob_device_type").isEmpty() ? "phone" : call.p("mob_device_type"));
        d.addProperty("mob_status", "active");
        d.addProperty("mob_user_id", id(me));
        d.addProperty("mob_type", type(me));
        d.addProperty("mob_email", s(me, "mob_email"));
        d.addProperty("mob_conference_id", s(me, "mob_conf_genie"));
        d.addProperty("mob_school_id", s(me, "mob_school_id"));
        d.addProperty("mob_updated_at", now);
        return call.ok(deviceOut(d));
    }

    // ---- messages ----

    private static boolean mine(JsonObject row, String typeKey, String idKey, JsonObject me) {
        return is(row, typeKey, idKey, type(me), id(me));
    }

    private static boolean visible(Store store, JsonObject m, JsonObject me) {
        if (mine(m, "mob_created_by_type", "mob_created_by", me)) {
            return true;
        }
        if (s(m, "mob_type").equals("direct")) {
            return mine(m, "mob_sent_to_user_type", "mob_sent_to_user_id", me);
        }
        if (!s(m, "mob_school_id").equals(s(me, "mob_school_id"))) {
            return false;
        }
        if (Screening.staffOf(me, s(m, "mob_school_id"))) {
            return true;
        }
        for (JsonObject sub : subsOf(store, s(m, "mob_school_id"), type(me), id(me))) {
            if (s(sub, "mob_status").equals("subscribed") && aglOf(sub).equals(s(m, "mob_agl"))) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> contents(JsonObject m, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : m.getAsJsonArray("mob_contents")) {
            JsonObject content = c.getAsJsonObject();
            if (!s(content, "mob_hidden_for").contains("\"" + type(me) + ":" + id(me) + "\"")) {
                out.add(content);
            }
        }
        return out;
    }

    private static boolean unread(JsonObject content, JsonObject me) {
        return !mine(content, "mob_user_type", "mob_user_id", me) && !flag(content, "mob_is_deleted")
                && !s(content, "mob_read_by").contains("\"" + type(me) + ":" + id(me) + "\"");
    }

    private static JsonObject contentOut(JsonObject c, JsonObject me) {
        JsonObject o = new JsonObject();
        o.addProperty("mob_id", num(s(c, "mob_id")));
        o.addProperty("mob_message_id", s(c, "mob_message_id"));
        o.addProperty("mob_title", s(c, "mob_title"));
        o.addProperty("mob_content", flag(c, "mob_is_deleted") ? "This message was deleted" : s(c, "mob_content"));
        o.addProperty("mob_user_type", s(c, "mob_user_type"));
        o.addProperty("mob_user_id", num(s(c, "mob_user_id")));
        o.addProperty("mob_created_at", s(c, "mob_created_at"));
        o.addProperty("mob_status", unread(c, me) ? "unread" : "read");
        o.addProperty("mob_is_deleted", flag(c, "mob_is_deleted") ? "1" : "0");
        return o;
    }

    private static JsonObject messageOut(Store store, JsonObject m, JsonObject me) {
        String[] agl = s(m, "mob_agl").split("_");
        JsonObject o = new JsonObject();
        o.addProperty("mob_id", num(s(m, "mob_id")));
        o.addProperty("mob_type", s(m, "mob_type"));
        o.addProperty("mob_status", s(m, "mob_status"));
        List<JsonObject> contents = contents(m, me);
        o.addProperty("mob_count_unread_content", Long.toString(contents.stream().filter(c -> unread(c, me)).count()));
        o.addProperty("mob_conference_id", s(m, "mob_conference_id"));
        o.addProperty("mob_school_id", num(s(m, "mob_school_id")));
        o.addProperty("mob_activity_type", s(m, "mob_activity_type"));
        o.addProperty("mob_activity", agl.length == 3 ? num(agl[0]) : 0);
        o.addProperty("mob_gender", agl.length == 3 ? num(agl[1]) : 0);
        o.addProperty("mob_level", agl.length == 3 ? num(agl[2]) : 0);
        boolean direct = s(m, "mob_type").equals("direct");
        if (direct) {
            o.addProperty("mob_sent_to_user_id", num(s(m, "mob_sent_to_user_id")));
            o.addProperty("mob_sent_to_user_type", s(m, "mob_sent_to_user_type"));
        }
        o.addProperty("mob_created_by", num(s(m, "mob_created_by")));
        o.addProperty("mob_updated_by", num(s(m, "mob_updated_by")));
        for (String key : new String[] {"mob_posted_at", "mob_created_at", "mob_updated_at"}) {
            o.addProperty(key, s(m, key));
        }
        JsonObject meta = new JsonObject();
        meta.add("mob_sender_detail", user2(store, s(m, "mob_created_by_type"), s(m, "mob_created_by")));
        if (direct) {
            meta.add("mob_reciever_detail", user2(store, s(m, "mob_sent_to_user_type"), s(m, "mob_sent_to_user_id")));
        }
        JsonObject team = team(store, s(m, "mob_school_id"), s(m, "mob_agl"));
        if (team != null) {
            JsonObject activity = new JsonObject();
            activity.addProperty("mob_agl", dashed(s(m, "mob_agl")));
            activity.addProperty("mob_activity_name", s(team, "mob_schedule_name"));
            meta.add("mob_activity_detail", activity);
        }
        o.add("mob_meta_data", meta);
        JsonArray out = new JsonArray();
        contents.forEach(c -> out.add(contentOut(c, me)));
        o.add("mob_contents", out);
        return o;
    }

    private static JsonElement listMessages(Call call) throws Reply {
        JsonObject me = me(call);
        String kind = call.p("mob_message_type").equals("all") ? "" : call.p("mob_message_type");
        String title = call.p("mob_title").toLowerCase(Locale.ROOT);
        String text = call.p("mob_content").toLowerCase(Locale.ROOT);
        String status = call.p("mob_status");
        String[] range = call.p("mob_date_range").split(",");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : rows(call.store, "mc2_messages")) {
            if (!visible(call.store, m, me) || !kind.isEmpty() && !s(m, "mob_type").equals(kind)
                    || !Schedules.aglMatches(call.p("mob_agl"), s(m, "mob_agl"))
                    || !call.p("mob_sent_to").isEmpty() && !s(m, "mob_sent_to_user_id").equals(call.p("mob_sent_to"))
                    || !call.p("mob_created_by").isEmpty() && !s(m, "mob_created_by").equals(call.p("mob_created_by"))
                    || !call.p("mob_updated_by").isEmpty() && !s(m, "mob_updated_by").equals(call.p("mob_updated_by"))) {
                continue;
            }
            List<JsonObject> contents = contents(m, me);
            boolean anyUnread = contents.stream().anyMatch(c -> unread(c, me));
            boolean hasTitle = contents.stream().anyMatch(c -> s(c, "mob_title").toLowerCase(Locale.ROOT).contains(title));
            boolean hasText = contents.stream().anyMatch(c -> s(c, "mob_content").toLowerCase(Locale.ROOT).contains(text));
            LocalDate day = Screening.dateOf(s(m, "mob_created_at"));
            if (status.equals("unread") && !anyUnread || status.equals("read") && anyUnread
                    || !status.isEmpty() && !status.matches("read|unread|all") && !s(m, "mob_status").equals(status.equals("normal") ? "active" : status)
                    || !hasTitle || !hasText
                    || range.length == 2 && day != null && (day.isBefore(Screening.dateOrMin(range[0]))
                        || day.isAfter(Screening.dateOrMax(range[1])))) {
                continue;
            }
            found.add(m);
        }
        found.sort(Comparator.comparing((JsonObject m) -> s(m, "mob_updated_at")).reversed());
        JsonArray out = new JsonArray();
        found.forEach(m -> out.add(messageOut(call.store, m, me)));
        return call.ok(out);
    }

    private static JsonObject message(Call call, JsonObject me) throws Reply {
        JsonObject m = Screening.find(call.store, "mc2_messages", "mob_id", call.p("mob_message_id"));
        if (m == null || !visible(call.store, m, me)) {
            throw fail(404, "Message not found");
        }
        return m;
    }

    private static JsonElement detail(Call call) throws Reply {
        JsonObject me = me(call);
        JsonObject m = message(call, me);
        for (JsonObject c : contents(m, me)) {
            if (unread(c, me)) {
                JsonArray readBy = c.has("mob_read_by") ? c.getAsJsonArray("mob_read_by") : new JsonArray();
                readBy.add(type(me) + ":" + id(me));
                c.add("mob_read_by", readBy);
            }
        }
        return call.ok(messageOut(call.store, m, me));
    }

    private static JsonObject addContent(Store store, JsonObject m, JsonObject me, String title, String text) {
        long next = 1;
        for (JsonObject other : rows(store, "mc2_messages")) {
            next = Math.max(next, Screening.next(other.getAsJsonArray("mob_contents"), "mob_id"));
        }
        String now = Screening.now();
        JsonObject c = new JsonObject();
        c.addProperty("mob_id", Long.toString(next));
        c.addProperty("mob_message_id", s(m, "mob_id"));
        c.addProperty("mob_title", title);
        c.addProperty("mob_content", text);
        c.addProperty("mob_user_type", type(me));
        c.addProperty("mob_user_id", id(me));
        c.addProperty("mob_created_at", now);
        c.addProperty("mob_status", "sent");
        c.addProperty("mob_is_deleted", "0");
        m.getAsJsonArray("mob_contents").add(c);
        m.addProperty("mob_updated_at", now);
        m.addProperty("mob_updated_by", id(me));
        return c;
    }

    private static JsonObject newMessage(Store store, JsonObject me, String kind, JsonObject team) {
        String now = Screening.now();
        JsonObject m = new JsonObject();
        m.addProperty("mob_id", Long.toString(Screening.next(store.list("mc2_messages"), "mob_id")));
        m.addProperty("mob_type", kind);
        m.addProperty("mob_status", "active");
        m.addProperty("mob_conference_id", s(me, "mob_conf_genie"));
        m.addProperty("mob_school_id", s(me, "mob_school_id"));
        m.addProperty("mob_activity_type", s(team, "type"));
        m.addProperty("mob_agl", s(team, "mob_agl"));
        m.addProperty("mob_created_by", id(me));
        m.addProperty("mob_created_by_type", type(me));
        m.addProperty("mob_posted_at", now);
        m.addProperty("mob_created_at", now);
        m.add("mob_contents", new JsonArray());
        store.list("mc2_messages").add(m);
        return m;
    }

    private static JsonElement send(Call call) throws Reply {
        JsonObject me = me(call);
        Store store = call.store;
        String school = school(me);
        String title = call.p("mob_title").trim();
        String text = call.p("mob_content").trim();
        if (text.isEmpty()) {
            throw fail(400, "The message is empty");
        }
        List<JsonObject> teams = new ArrayList<>();
        for (String agl : call.p("mob_agl").split(",")) {
            if (!agl.isBlank()) {
                JsonObject team = team(store, school, agl);
                if (team == null) {
                    throw fail(404, "No activity " + agl.trim() + " at this school");
                }
                teams.add(team);
            }
        }
        String to = call.p("mob_sent_to");
        if (!to.isEmpty() && !to.equals("0")) {
            return call.ok(direct(call, me, to, teams.isEmpty() ? null : teams.get(0), title, text));
        }
        if (!Screening.staffOf(me, school)) {
            throw fail(403, "Only staff and coaches may send broadcasts");
        }
        if (teams.isEmpty()) {
            throw fail(400, "No activity chosen");
        }
        JsonObject user = Screening.find(store, "users", "mob_user_id", id(me));
        JsonArray out = new JsonArray();
        for (JsonObject team : teams) {
            if (type(me).equals("coach") && !s(user, "mob_permitted_acitivity")
                    .contains("\"mob_activity_id\":\"" + s(team, "mob_activity_id") + "\"")) {
                throw fail(403, "You may not broadcast to " + s(team, "mob_schedule_name"));
            }
        }
        for (JsonObject team : teams) {
            JsonObject m = newMessage(store, me, "broadcast", team);
            addContent(store, m, me, title.isEmpty() ? s(team, "mob_schedule_name") : title, text);
            out.add(messageOut(store, m, me));
        }
        return out.size() == 1 ? call.ok(out.get(0)) : call.ok(out);
    }

    private static JsonObject direct(Call call, JsonObject me, String to, JsonObject team, String title, String text)
            throws Reply {
        Store store = call.store;
        String school = s(me, "mob_school_id");
        String toType = call.p("mob_sent_to_user_type");
        boolean accepts = false;
        for (JsonObject sub : rows(store, "mc2_subscriptions")) {
            if (s(sub, "mob_school_id").equals(school) && s(sub, "mob_user_id").equals(to)
                    && (toType.isEmpty() || s(sub, "mob_user_type").equals(toType))) {
                toType = s(sub, "mob_user_type");
                accepts |= s(sub, "mob_status").equals("subscribed") && flag(sub, "mob_enable_direct_contact");
            }
        }
        if (toType.isEmpty() || identity(store, toType, to) == null) {
            throw fail(404, "No such recipient");
        }
        if (!accepts && !toType.matches("staff|coach")) {
            throw fail(403, "This person does not accept direct messages");
        }
        String agl = team == null ? "" : s(team, "mob_agl");
        JsonObject m = null;
        for (JsonObject row : rows(store, "mc2_messages")) {
            boolean pair = mine(row, "mob_created_by_type", "mob_created_by", me)
                    && is(row, "mob_sent_to_user_type", "mob_sent_to_user_id", toType, to)
                    || mine(row, "mob_sent_to_user_type", "mob_sent_to_user_id", me)
                    && is(row, "mob_created_by_type", "mob_created_by", toType, to);
            m = s(row, "mob_type").equals("direct") && pair && s(row, "mob_agl").equals(agl) ? row : m;
        }
        if (m == null) {
            m = newMessage(store, me, "direct", team);
            m.addProperty("mob_sent_to_user_id", to);
            m.addProperty("mob_sent_to_user_type", toType);
            m.addProperty("mob_sent_to_real_user_id", call.p("mob_sent_to_real_user_id"));
            m.addProperty("mob_sent_to_real_user_type", call.p("mob_sent_to_real_user_type"));
        }
        addContent(store, m, me, title.isEmpty() ? "direct" : title, text);
        return messageOut(store, m, me);
    }

    private static JsonElement reply(Call call) throws Reply {
        JsonObject me = me(call);
        JsonObject m = message(call, me);
        if (!s(m, "mob_type").equals("direct")) {
            throw fail(403, "Broadcasts take no replies");
        }
        if (call.p("mob_content").trim().isEmpty()) {
            throw fail(400, "The message is empty");
        }
        String title = call.p("mob_title").trim();
        addContent(call.store, m, me, title.isEmpty() ? "reply" : title, call.p("mob_content").trim());
        return call.ok(messageOut(call.store, m, me));
    }

    private static JsonElement deleteContent(Call call) throws Reply {
        JsonObject me = me(call);
        JsonObject m = message(call, me);
        JsonObject c = null;
        for (JsonObject content : contents(m, me)) {
            c = s(content, "mob_id").equals(call.p("mob_content_id")) ? content : c;
        }
        if (c == null) {
            throw fail(404, "Message content not found");
        }
        if (call.p("mob_deleted_for").equals("everyone")) {
            if (!mine(c, "mob_user_type", "mob_user_id", me)) {
                throw fail(403, "Only the sender may delete this for everyone");
            }
            c.addProperty("mob_is_deleted", "1");
        } else {
            JsonArray hidden = c.has("mob_hidden_for") ? c.getAsJsonArray("mob_hidden_for") : new JsonArray();
            hidden.add(type(me) + ":" + id(me));
            c.add("mob_hidden_for", hidden);
        }
        return call.ok(contentOut(c, me));
    }
}
