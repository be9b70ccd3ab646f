// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import static stubserver.Rosters.arr;
import static stubserver.Schedules.csv;
import static stubserver.Schedules.msgError;
import static stubserver.Schedules.o;
import static stubserver.Schedules.rows;
import static stubserver.Schedules.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The old message center: school years, seasons and teams to pick recipients from, contact types, the contact
 * report (parents, students, coaches, schedule subscribers, address book), and e-mail and SMS sending. Sent mail
 * and text messages are kept in the store (sent_mail, sent_sms); nothing leaves the machine.
 */
final class Mail {
    private static final int PAGE = 50;

    private Mail() {
    }

    static void register(Map<String, Handler> ops) {
        Schedules.put(ops, "mobGetMCOptionSchoolYear", Mail::schoolYears);
        Schedules.put(ops, "mobGetMCOptionSeason", Mail::seasons);
        Schedules.put(ops, "mobGetMCOptionTeam", Mail::teams);
        Schedules.put(ops, "mobGetMCContactsTypes", Mail::contactTypes);
        Schedules.put(ops, "mobGetMCContacts", Mail::contacts);
        Schedules.put(ops, "mobSendMCEmail", Mail::sendEmail);
        Schedules.put(ops, "mobGetPhoneProvider", Mail::phoneProviders);
        Schedules.put(ops, "mobSendSMS", Mail::sendSms);
    }

    /** The addresses of a list (commas, semicolons or spaces); null when one of them is not an e-mail address. */
    static JsonArray addresses(String text) {
        JsonArray out = new JsonArray();
        for (String a : text.trim().split("[,;\\s]+")) {
            if (!a.isEmpty() && !a.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return null;
            }
            if (!a.isEmpty()) {
                out.add(a);
            }
        }
        return out.size() == 0 ? null : out;
    }

    /** Keeps a sent message in sent_mail. */
    static JsonObject record(Call call, String kind, JsonArray to, String subject, String message) {
        JsonObject mail = o("mob_mail_id", call.store.nextId("sent_mail"), "mob_kind", kind,
                "mob_conf_genie", call.p("mob_conf_genie"), "mob_school_id", call.p("mob_school_id"),
                "mob_user_id", call.p("mob_user_id"), "mob_to", to, "mob_subject", subject, "mob_message", message,
                "mob_date", Rosters.now());
        call.store.list("sent_mail").add(mail);
        return mail;
    }

    /** The start year of the current school year; the ids of the MC school years are their start years. */
    private static int startYear() {
        return Integer.parseInt(Rosters.currentYear().substring(0, 4));
    }

    private static JsonElement schoolYears(Call call) {
        JsonArray out = new JsonArray();
        for (int y = startYear(); y >= startYear() - 1; y--) {
            out.add(o("mob_mc_school_year_id", Integer.toString(y), "mob_mc_school_year_name", y + "-" + (y + 1),
                    "mob_mc_school_year_current", y == startYear() ? "1" : "0"));
        }
        return out;
    }

    private static String yearLabel(String id) {
        int y = Schedules.num(id, -1);
        return y == startYear() || y == startYear() - 1 ? y + "-" + (y + 1) : null;
    }

    private static String genie(Call call) {
        return call.p("mob_conf_genie").isEmpty() ? Schedules.genieOf(call.store, call.p("mob_school_id"))
                : call.p("mob_conf_genie");
    }

    private static JsonElement seasons(Call call) {
        String year = yearLabel(call.p("mob_mc_school_year_id"));
        if (year == null) {
            return msgError("Invalid school year");
        }
        String current = Rosters.seasonId(call.store, genie(call), "", "");
        JsonArray out = new JsonArray();
        for (JsonObject row : rows(call.store, "seasons_mc")) {
            if (s(row, "mob_conf_genie").equals(genie(call))) {
                String id = s(row, "mob_mc_season_id");
                out.add(o("mob_mc_season_id", id, "mob_mc_season_name", s(row, "mob_mc_season_name"),
                        "mob_mc_season_current", id.equals(current) && year.equals(Rosters.currentYear()) ? "1" : "0"));
            }
        }
        return out;
    }

    /** The school's teams of a school year and season, only the coach's own when a coach id is given. */
    private static List<JsonObject> seasonTeams(Call call, String yearId, String seasonId) {
        String year = yearLabel(yearId);
        String season = Rosters.seasonName(call.store, genie(call), seasonId);
        String coachId = call.p("mob_coach_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject team : Schedules.teams(call.store, genie(call), call.p("mob_school_id"), "")) {
            if (year != null && !season.isEmpty() && s(team, "mob_school_year").equals(year)
                    && s(team, "mob_season").equalsIgnoreCase(season)
                    && (coachId.isEmpty() || coachId.equals("0") || Schedules.coaches(team, coachId))) {
                out.add(team);
            }
        }
        return out;
    }

    private static JsonElement teams(Call call) {
        JsonArray teams = new JsonArray();
        JsonArray activities = new JsonArray();
        for (JsonObject team : seasonTeams(call, call.p("mob_mc_school_year_id"), call.p("mob_mc_season_id"))) {
            if (s(team, "mob_is_so").equals("1")) {
                activities.add(o("mob_mc_activity_id", s(team, "mob_schedule_id"),
                        "mob_mc_activity_name", s(team, "mob_schedule_name")));
            } else {
                teams.add(o("mob_mc_team_id", s(team, "mob_schedule_id"), "mob_mc_team_name", s(team, "mob_schedule_name")));
            }
        }
        if (teams.size() == 0 && activities.size() == 0) {
            return new JsonArray();
        }
        return o("teams", teams, "school", activities);
    }

    private static JsonElement contactTypes(Call call) {
        JsonArray out = new JsonArray();
        for (JsonObject t : rows(call.store, "mc_contact_types")) {
            if (s(t, "mob_group").equals(call.p("mob_contact_type"))) {
                out.add(o("mob_contact_type_id", s(t, "mob_contact_type_id"), "mob_contact_type_name",
                        s(t, "mob_contact_type_name")));
            }
        }
        return out;
    }

    private static String typeName(Store store, String typeId) {
        for (JsonObject t : rows(store, "mc_contact_types")) {
            if (s(t, "mob_contact_type_id").equals(typeId)) {
                return s(t, "mob_contact_type_name");
            }
        }
        return "";
    }

    private static void add(Map<String, JsonObject> out, Store store, String id, String typeId, String first, String last,
            String email, String mobile) {
        String key = typeId + "|" + (email.isEmpty() ? mobile : email.toLowerCase());
        if (!out.containsKey(key) && !(email.isEmpty() && mobile.isEmpty())) {
            out.put(key, o("mob_contact_id", id, "mob_contact_first_name", first, "mob_contact_last_name", last,
                    "mob_contact_email", email, "mob_contact_mobile_phone", mobile,
                    "mob_contact_type", typeName(store, typeId), "mob_contact_type_id", typeId));
        }
    }

    private static JsonElement contacts(Call call) {
        Store store = call.store;
        String schoolId = call.p("mob_school_id");
        List<String> notify = csv(call.p("mob_notify_type_id"));
        List<String> book = csv(call.p("mob_address_book_type_id"));
        List<String> other = csv(call.p("mob_other_type_id"));
        List<String> picked = new ArrayList<>();
        for (String key : new String[] {"mob_team_list", "mob_so_activity_id", "mob_worksheet_id"}) {
            picked.addAll(csv(call.p(key)));
        }
        List<JsonObject> teams = new ArrayList<>();
        for (JsonObject team : seasonTeams(call, call.p("mob_school_year"), call.p("mob_season_id"))) {
            if (call.p("mob_worksheet").equalsIgnoreCase("all") || picked.contains(s(team, "mob_schedule_id"))) {
                teams.add(team);
            }
        }
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (JsonObject team : teams) {
            String agl = s(team, "mob_agl");
            JsonObject roster = Rosters.rosterOrCoop(store, genie(call), s(team, "mob_roster_school_id"), agl);
            for (JsonElement m : roster == null ? new JsonArray() : arr(roster, "mob_members")) {
                JsonObject st = Rosters.student(store, s(m.getAsJsonObject(), "mob_student_id"));
                if (st == null || !s(st, "mob_school_id").equals(schoolId)) {
                    continue;
                }
                if (other.contains("3")) {
                    add(found, store, s(st, "mob_student_id"), "3", s(st, "mob_first_name"), s(st, "mob_last_name"),
                            s(st, "mob_email"), s(st, "mob_mobile_phone"));
                }
                for (JsonElement p : other.contains("2") ? arr(st, "mob_parent_contact") : new JsonArray()) {
                    JsonObject parent = p.getAsJsonObject();
                    String[] n = s(parent, "mob_parent_name").split(" ", 2);
                    add(found, store, s(parent, "mob_parent_id"), "2", n[0], n.length > 1 ? n[1] : "",
                            s(parent, "mob_email"), s(parent, "mob_mobile_phone"));
                }
            }
            for (JsonElement id : other.contains("4") ? arr(team, "mob_coach_ids") : new JsonArray()) {
                JsonObject coach = Schedules.coachUser(store, id.getAsString());
                if (coach != null) {
                    add(found, store, s(coach, "mob_user_id"), "4", s(coach, "mob_first_name"), s(coach, "mob_last_name"),
                            s(coach, "mob_email"), s(coach, "mob_mobile_phone"));
                }
            }
            for (JsonObject sub : notify.contains("1") ? rows(store, "subscribers") : new ArrayList<JsonObject>()) {
                if (s(sub, "mob_school_id").equals(schoolId) && csv(s(sub, "mob_agl")).contains(agl)) {
                    String[] n = s(sub, "mob_name").split(" ", 2);
                    add(found, store, s(sub, "mob_subscribe_token"), "1", n[0], n.length > 1 ? n[1] : "",
                            s(sub, "mob_email"), s(sub, "mob_phone"));
                }
            }
        }
        for (JsonObject entry : rows(store, "mc_address_book")) {
            if (s(entry, "mob_school_id").equals(schoolId) && book.contains(s(entry, "mob_contact_type_id"))) {
                add(found, store, s(entry, "mob_contact_id"), s(entry, "mob_contact_type_id"),
                        s(entry, "mob_contact_first_name"), s(entry, "mob_contact_last_name"),
                        s(entry, "mob_contact_email"), s(entry, "mob_contact_mobile_phone"));
            }
        }
        List<JsonObject> all = new ArrayList<>(found.values());
        all.sort((a, b) -> (s(a, "mob_contact_last_name") + " " + s(a, "mob_contact_first_name"))
                .compareToIgnoreCase(s(b, "mob_contact_last_name") + " " + s(b, "mob_contact_first_name")));
        int last = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        int page = Math.max(1, Schedules.num(call.p("mob_page"), 1));
        JsonArray data = new JsonArray();
        all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE)).forEach(data::add);
        return o("code", all.isEmpty() ? "404" : "200", "message", all.isEmpty() ? "No contact found" : "success",
                "count", data.size(), "total", all.size(), "page", page, "page_last", last, "data", data);
    }

    private static JsonElement sendEmail(Call call) {
        JsonArray from = addresses(call.p("mob_mc_email_from"));
        JsonArray to = addresses(call.p("mob_mc_email_to"));
        String error = from == null || from.size() != 1 ? "Invalid sender address" : to == null ? "Invalid recipient address"
                : call.p("mob_mc_email_message").trim().isEmpty() ? "The message is empty" : null;
        int size = 0;
        if (error == null && call.p("mob_mc_email_attachment").equalsIgnoreCase("yes")) {
            try {
                size = Base64.getMimeDecoder().decode(call.p("mob_mc_email_content")).length;
            } catch (IllegalArgumentException e) {
                size = 0;
            }
            error = size == 0 || call.p("mob_mc_email_filename").isEmpty() ? "The attachment could not be read" : null;
        }
        if (error != null) {
            return o("status", "failed", "message", error);
        }
        JsonObject sent = record(call, "message_center", to, call.p("mob_mc_email_subject"), call.p("mob_mc_email_message"));
        sent.addProperty("mob_from", from.get(0).getAsString());
        if (size > 0) {
            sent.add("mob_attachment", o("mob_filename", call.p("mob_mc_email_filename"),
                    "mob_mime", call.p("mob_mc_email_mime"), "mob_size", size));
        }
        return o("status", "success", "mob_mail_id", s(sent, "mob_mail_id"));
    }

    private static String digits(String phone) {
        String d = phone.replaceAll("\\D", "");
        return d.length() == 11 && d.startsWith("1") ? d.substring(1) : d;
    }

    private static JsonObject provider(Store store, String id) {
        for (JsonObject p : rows(store, "mc_phone_providers")) {
            if (!id.isEmpty() && s(p, "mob_provider_id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The carrier the store knows for a mobile number (students, parents, address book), else "". */
    private static String providerOf(Store store, String phone) {
        String d = digits(phone);
        for (JsonObject st : rows(store, "students")) {
            if (digits(s(st, "mob_mobile_phone")).equals(d)) {
                return s(st, "mob_mobile_provider_id");
            }
            for (JsonElement p : arr(st, "mob_parent_contact")) {
                if (digits(s(p.getAsJsonObject(), "mob_mobile_phone")).equals(d)) {
                    return s(p.getAsJsonObject(), "mob_mobile_provider_id");
                }
            }
        }
        for (JsonObject entry : rows(store, "mc_address_book")) {
            if (digits(s(entry, "mob_contact_mobile_phone")).equals(d)) {
                return s(entry, "mob_mobile_provider_id");
            }
        }
        return "";
    }

    private static JsonElement phoneProviders(Call call) {
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (String phone : csv(call.p("mob_phone_list"))) {
            if (!seen.contains(digits(phone))) {
                seen.add(digits(phone));
                String id = providerOf(call.store, phone);
                JsonObject p = provider(call.store, id);
                out.add(o("mob_phone", phone, "mob_provider_id", id,
                        "mob_provider_name", p == null ? "Unknown" : s(p, "mob_provider_name")));
            }
        }
        return out;
    }

    private static JsonElement sendSms(Call call) {
        String d = digits(call.p("mob_phone"));
        JsonObject p = provider(call.store, call.p("mob_provider_id"));
        String error = d.length() != 10 ? "Invalid phone number" : p == null ? "Unknown phone provider"
                : call.p("mob_sms_message").trim().isEmpty() ? "The message is empty" : null;
        if (error != null) {
            return o("status", "failed", "message", error);
        }
        String id = call.store.nextId("sent_sms");
        call.store.list("sent_sms").add(o("mob_sms_id", id, "mob_conf_genie", call.p("mob_conf_genie"),
                "mob_school_id", call.p("mob_school_id"), "mob_user_id", call.p("mob_user_id"), "mob_phone", d,
                "mob_provider_id", s(p, "mob_provider_id"), "mob_to", d + "@" + s(p, "mob_sms_gateway"),
                "mob_sms_subject", call.p("mob_sms_subject"), "mob_sms_message", call.p("mob_sms_message"),
                "mob_date", Rosters.now()));
        return o("status", "success", "mob_sms_id", id);
    }
}
