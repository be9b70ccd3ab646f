// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import static stubserver.Rosters.arr;
import static stubserver.Schedules.csv;
import static stubserver.Schedules.o;
import static stubserver.Schedules.rows;
import static stubserver.Schedules.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Attendance: books (one per team and event date, with a row per student), their lists, saves, deletes and e-mailed
 * reports; the roster of a related AGL to take attendance from, and the coaches a report can go to.
 * Replies carry the envelope {mob_code, mob_message, ...} the attendance screens check.
 */
final class Attendance {
    private Attendance() {
    }

    static void register(Map<String, Handler> ops) {
        Schedules.put(ops, "mobGetAttendance", Attendance::list);
        Schedules.put(ops, "mobSaveAttendance", Attendance::save);
        Schedules.put(ops, "mobDeleteAttendance", Attendance::delete);
        Schedules.put(ops, "mobMailReportAttendance", Attendance::mailReport);
        Schedules.put(ops, "mobGetRosterListByRelatedAgl", Attendance::relatedRosters);
        Schedules.put(ops, "mobGetCoachInfo", Attendance::coachInfo);
    }

    private static JsonObject envelope(int code, String message) {
        return o("mob_code", code, "mob_message", message, "mob_status", code < 300 ? "success" : message);
    }

    private static JsonObject event(Store store, String dateId) {
        for (JsonObject ev : rows(store, "events")) {
            if (!dateId.isEmpty() && s(ev, "mob_date_id").equals(dateId)) {
                return ev;
            }
        }
        return null;
    }

    private static String agl(JsonObject book) {
        return s(book, "mob_agl").isEmpty() ? s(book, "mob_related_agl") : s(book, "mob_agl");
    }

    /** yyyy-MM-dd of the book: its own date, else its event's. */
    private static String date(Store store, JsonObject book) {
        String d = s(book, "mob_attendance_date");
        return d.isEmpty() ? s(event(store, s(book, "mob_event_date_id")), "mob_date") : d.substring(0, Math.min(10, d.length()));
    }

    private static Number num(String value) {
        return value.matches("\\d+") ? Long.parseLong(value) : null;
    }

    /** A book as AttendanceBook (Gson) and the legacy attendance parser read it; only the given students. */
    private static JsonObject bookOut(Store store, JsonObject book, List<String> studentIds) {
        JsonObject ev = event(store, s(book, "mob_event_date_id"));
        String agl = agl(book);
        String[] p = (agl + "_0_0").split("_");
        String schoolId = s(book, "mob_school_id");
        String genie = s(book, "mob_conf_genie");
        String date = date(store, book);
        String seasonId = Rosters.seasonId(store, genie, schoolId, agl);
        List<String> opponents = new ArrayList<>();
        for (String id : ev == null ? new ArrayList<String>() : Schedules.participants(ev)) {
            if (!id.isEmpty() && !id.equals(schoolId)) {
                opponents.add(Schedules.schoolName(store, id));
            }
        }
        JsonArray students = new JsonArray();
        for (JsonElement e : arr(book, "mob_students")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject st = Rosters.student(store, s(row, "mob_student_id"));
            if (studentIds.isEmpty() || studentIds.contains(s(row, "mob_student_id"))) {
                String added = s(row, "mob_date_add").isEmpty() ? date + "T00:00:00" : s(row, "mob_date_add");
                students.add(o("mob_id", row.get("mob_id"), "mob_attendance_id", row.get("mob_id"),
                        "mob_student_id", num(s(row, "mob_student_id")), "mob_student_name", Rosters.name(st),
                        "mob_present", s(row, "mob_present"), "mob_final_clearance", s(row, "mob_final_clearance"),
                        "mob_status", s(row, "mob_status"), "mob_uid", row.get("mob_uid"), "mob_date_add", added,
                        "mob_date_changed", s(row, "mob_date_changed"), "mob_attendance_date", date));
            }
        }
        String year = date.isEmpty() ? Rosters.currentYear() : Schedules.schoolYear(LocalDate.parse(date));
        JsonObject loc = ev == null ? null : Schedules.location(store, s(ev, "mob_location_id"));
        return o("mob_id", book.get("mob_id"), "mob_date", date, "mob_time", s(book, "mob_time"),
                "mob_attendance_date", s(book, "mob_attendance_date").isEmpty() ? date : s(book, "mob_attendance_date"),
                "mob_event_id", num(s(book, "mob_event_id")),
                "mob_event_date_id", num(s(book, "mob_event_date_id")), "mob_event_date", ev == null ? date : s(ev, "mob_date"),
                "mob_event_time", ev == null ? "" : s(ev, "mob_time_from"), "mob_event_type", ev == null ? "" : s(ev, "mob_type"),
                "mob_activity_id", Schedules.num(p[0], 0), "mob_gender_id", Schedules.num(p[1], 0),
                "mob_level_id", Schedules.num(p[2], 0), "mob_activity_name", Rosters.activityName(store, p[0]),
                "mob_gender_name", Rosters.genderName(p[1]), "mob_level_name", Rosters.levelName(p[2]),
                "mob_season", seasonId, "mob_season_name", Rosters.seasonName(store, genie, seasonId),
                "mob_related_agl", s(book, "mob_related_agl"), "mob_location", s(loc, "mob_location_name"),
                "mob_opponents", String.join(", ", opponents), "mob_school_year", Schedules.num(year.substring(0, 4), 0),
                "mob_title", s(book, "mob_title"), "mob_note", s(book, "mob_note"), "mob_status", s(book, "mob_status"),
                "mob_school_id", Schedules.num(schoolId, 0), "mob_students", students);
    }

    private static JsonElement list(Call call) {
        Store store = call.store;
        List<String> studentIds = csv(call.p("mob_student_id"));
        String year = call.p("mob_year");
        String from = call.p("mob_start_date");
        String to = call.p("mob_end_date");
        JsonArray data = new JsonArray();
        for (JsonObject book : rows(store, "attendance")) {
            String date = date(store, book);
            String agl = agl(book);
            boolean hasStudent = studentIds.isEmpty();
            for (JsonElement row : arr(book, "mob_students")) {
                hasStudent |= studentIds.contains(s(row.getAsJsonObject(), "mob_student_id"));
            }
            String bookYear = date.isEmpty() ? "" : Schedules.schoolYear(LocalDate.parse(date));
            if (s(book, "mob_school_id").equals(call.p("mob_school_id")) && hasStudent
                    && (call.p("mob_conf_genie").isEmpty() || s(book, "mob_conf_genie").equals(call.p("mob_conf_genie")))
                    && (call.p("mob_event_id").isEmpty() || s(book, "mob_event_id").equals(call.p("mob_event_id")))
                    && (call.p("mob_event_date_id").isEmpty() || s(book, "mob_event_date_id").equals(call.p("mob_event_date_id")))
                    && Schedules.aglMatches(call.p("mob_agl"), agl)
                    && (year.isEmpty() || bookYear.equals(year) || bookYear.startsWith(year + "-"))
                    && (call.p("mob_season").isEmpty() || Rosters.seasonId(store, s(book, "mob_conf_genie"),
                            s(book, "mob_school_id"), agl).equals(call.p("mob_season")))
                    && (from.isEmpty() || date.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                    && (to.isEmpty() || date.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0)) {
                data.add(bookOut(store, book, studentIds));
            }
        }
        JsonObject out = envelope(data.size() == 0 ? 404 : 200, data.size() == 0 ? "No attendance found" : "success");
        out.add("mob_data", data);
        return out;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject out = envelope(code, message);
        JsonArray data = new JsonArray();
        data.add(o("mob_code", code, "mob_message", message, "mob_student_id", ""));
        out.add("mob_data", data);
        return out;
    }

    private static JsonElement save(Call call) {
        Store store = call.store;
        JsonObject user = Schedules.user(store, call.p("mob_user_id"));
        if (user == null) {
            return fail(401, "Not authorized");
        }
        JsonObject ev = event(store, call.p("mob_event_date_id"));
        if (!call.p("mob_event_date_id").isEmpty() && ev == null) {
            return fail(404, "Event not found");
        }
        String date = call.p("mob_attendance_date");
        date = date.length() >= 10 ? date.substring(0, 10) : ev != null ? s(ev, "mob_date") : LocalDate.now().toString();
        try {
            LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            return fail(400, "Invalid attendance date");
        }
        JsonElement students = Rosters.jsonParam(call, "mob_students");
        if (students == null || !students.isJsonArray()) {
            return fail(400, "mob_students is required");
        }
        String agls = call.p("mob_agls");
        String agl = agls.matches("\\d+_\\d+_-?\\d+.*") ? String.join("_", List.of(agls.split("_")).subList(0, 3))
                : call.p("mob_related_agl").matches("\\d+_\\d+_-?\\d+") ? call.p("mob_related_agl") : s(ev, "mob_agl");
        JsonObject book = null;
        for (JsonObject b : rows(store, "attendance")) {
            boolean sameId = !call.p("mob_attendance_id").isEmpty() && s(b, "mob_id").equals(call.p("mob_attendance_id"));
            boolean sameEvent = call.p("mob_attendance_id").isEmpty() && ev != null
                    && s(b, "mob_school_id").equals(call.p("mob_school_id"))
                    && s(b, "mob_event_date_id").equals(call.p("mob_event_date_id"));
            if (sameId || sameEvent) {
                book = b;
            }
        }
        if (book == null && !call.p("mob_attendance_id").isEmpty()) {
            return fail(404, "Attendance not found");
        }
        // ISO local date-time, as the app writes and parses (joda DateTime.parse) these stamps; to the millisecond, as
        // the app's own: it takes a stored row for newer than its copy only when this stamp is later
        String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
        if (book == null) {
            book = o("mob_id", num(store.nextId("attendance")), "mob_conf_genie", call.p("mob_conf_genie"),
                    "mob_school_id", call.p("mob_school_id"), "mob_event_id", ev == null ? "" : s(ev, "mob_event_id"),
                    "mob_event_date_id", ev == null ? "" : s(ev, "mob_date_id"), "mob_agl", agl, "mob_title", "",
                    "mob_note", "", "mob_status", "normal", "mob_uid", num(s(user, "mob_user_id")),
                    "mob_time", stamp.substring(11, 19), "mob_students", new JsonArray());
            store.list("attendance").add(book);
        }
        // kept as sent ("yyyy-MM-dd HH:mm:ss" from the new screen, which finds its new book by that stamp)
        book.addProperty("mob_attendance_date", call.p("mob_attendance_date").length() > 10 ? call.p("mob_attendance_date") : date);
        book.addProperty("mob_related_agl", call.p("mob_related_agl").isEmpty() ? agl : call.p("mob_related_agl"));
        book.addProperty("mob_agls", agls);
        if (call.params.has("mob_attendance_title")) {
            book.addProperty("mob_title", call.p("mob_attendance_title"));
        }
        if (call.params.has("mob_attendance_note")) {
            book.addProperty("mob_note", call.p("mob_attendance_note"));
        }
        JsonArray results = new JsonArray();
        int failed = 0;
        for (JsonElement e : students.getAsJsonArray()) {
            JsonObject in = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String id = s(in, "id");
            String present = s(in, "present");
            JsonObject st = Rosters.student(store, id);
            int code = st == null ? 404 : present.equals("T") || present.equals("F") ? 200 : 400;
            results.add(o("mob_code", code, "mob_message", code == 200 ? "saved" : code == 404 ? "Student not found"
                    : "present must be T or F", "mob_student_id", id));
            if (code != 200) {
                failed++;
                continue;
            }
            JsonObject row = null;
            for (JsonElement r : arr(book, "mob_students")) {
                if (s(r.getAsJsonObject(), "mob_student_id").equals(id)) {
                    row = r.getAsJsonObject();
                }
            }
            if (row == null) {
                row = o("mob_id", num(store.nextId("attendance")), "mob_attendance_id", book.get("mob_id"),
                        "mob_student_id", num(id), "mob_date_add", stamp);
                arr(book, "mob_students").add(row);
            } else {
                row.addProperty("mob_date_changed", stamp);
            }
            row.addProperty("mob_present", present);
            row.addProperty("mob_final_clearance", s(in, "final_clearance").equals("T") ? "T" : "F");
            row.addProperty("mob_status", s(in, "status").isEmpty() ? "normal" : s(in, "status"));
            row.addProperty("mob_uid", num(s(user, "mob_user_id")));
        }
        int code = failed == 0 ? 200 : failed < results.size() ? 207 : 400;
        JsonObject out = envelope(code, code == 200 ? "Attendance saved" : code == 207 ? "Attendance saved in part"
                : "No student saved");
        out.add("mob_attendance_id", book.get("mob_id"));
        out.add("mob_data", results);
        return out;
    }

    private static JsonElement delete(Call call) {
        List<String> ids = csv(call.p("mob_attendance_ids"));
        int found = 0;
        JsonArray books = call.store.list("attendance");
        for (int i = books.size() - 1; i >= 0; i--) {
            JsonObject b = books.get(i).getAsJsonObject();
            // a student's row goes by its own id (the legacy screen's mob_attendance_id), a whole book by the book's
            JsonArray students = arr(b, "mob_students");
            for (int j = students.size() - 1; j >= 0 && s(b, "mob_school_id").equals(call.p("mob_school_id")); j--) {
                if (ids.contains(s(students.get(j).getAsJsonObject(), "mob_id"))) {
                    students.remove(j);
                    found++;
                }
            }
            if (ids.contains(s(b, "mob_id")) && s(b, "mob_school_id").equals(call.p("mob_school_id"))) {
                books.remove(i);
                found++;
            }
        }
        return found == 0 ? envelope(404, "Attendance not found") : found < ids.size()
                ? envelope(207, found + " of " + ids.size() + " attendance records deleted")
                : envelope(200, "Attendance deleted");
    }

    private static JsonArray parents(Store store, List<JsonObject> books, List<List<String>> only) {
        JsonArray to = new JsonArray();
        for (int i = 0; i < books.size(); i++) {
            for (JsonElement st : bookOut(store, books.get(i), only.get(i)).getAsJsonArray("mob_students")) {
                JsonObject kid = Rosters.student(store, s(st.getAsJsonObject(), "mob_student_id"));
                for (JsonElement p : kid == null ? new JsonArray() : arr(kid, "mob_parent_contact")) {
                    JsonElement mail = p.getAsJsonObject().get("mob_email");
                    if (mail != null && !mail.getAsString().isEmpty() && !to.contains(mail)) {
                        to.add(mail);
                    }
                }
            }
        }
        return to;
    }

    private static JsonElement mailReport(Call call) {
        Store store = call.store;
        List<String> ids = csv(call.p("mob_attendance_ids"));
        List<JsonObject> books = new ArrayList<>();
        List<List<String>> only = new ArrayList<>();
        for (JsonObject b : rows(store, "attendance")) {
            List<String> students = new ArrayList<>();
            for (JsonElement r : arr(b, "mob_students")) {
                if (ids.contains(s(r.getAsJsonObject(), "mob_id"))) {
                    students.add(s(r.getAsJsonObject(), "mob_student_id"));
                }
            }
            if (s(b, "mob_school_id").equals(call.p("mob_school_id")) && (ids.contains(s(b, "mob_id")) || !students.isEmpty())) {
                books.add(b);
                only.add(ids.contains(s(b, "mob_id")) ? new ArrayList<>() : students);
            }
        }
        if (books.isEmpty()) {
            return envelope(404, "Attendance not found");
        }
        // No addresses given: the report goes to the parents of the students it lists.
        JsonArray to = call.p("mob_mail_to").trim().isEmpty() ? parents(store, books, only) : Mail.addresses(call.p("mob_mail_to"));
        if (to == null || to.size() == 0) {
            return envelope(400, "Invalid e-mail address");
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < books.size(); i++) {
            JsonObject out = bookOut(store, books.get(i), only.get(i));
            text.append(s(out, "mob_activity_name")).append(' ').append(s(out, "mob_gender_name")).append(' ')
                    .append(s(out, "mob_level_name").replace("null", "")).append(" - ").append(s(out, "mob_attendance_date"))
                    .append(s(out, "mob_title").isEmpty() ? "" : " (" + s(out, "mob_title") + ")").append('\n');
            for (JsonElement st : out.getAsJsonArray("mob_students")) {
                JsonObject row = st.getAsJsonObject();
                text.append("  ").append(s(row, "mob_student_name")).append(": ")
                        .append(s(row, "mob_present").equals("T") ? "present" : "absent").append('\n');
            }
        }
        Mail.record(call, "attendance_report", to, "Attendance report", text.toString());
        return envelope(200, "Report sent to " + to.size() + " recipient(s)");
    }

    private static JsonElement relatedRosters(Call call) {
        String schoolId = Rosters.rosterSchoolParam(call);
        String genie = call.p("mob_conf_genie");
        JsonArray found = new JsonArray();
        for (JsonObject r : rows(call.store, "rosters")) {
            boolean mine = s(r, "mob_roster_school_id").equals(schoolId)
                    || Rosters.coop(call.store, genie, s(r, "mob_agl"), schoolId) != null
                    && s(Rosters.coop(call.store, genie, s(r, "mob_agl"), schoolId), "mob_roster_school_id")
                            .equals(s(r, "mob_roster_school_id"));
            if (mine && Rosters.current(r) && (genie.isEmpty() || s(r, "mob_conf_genie").equals(genie))
                    && !call.p("mob_agl").trim().isEmpty() && Schedules.aglMatches(call.p("mob_agl"), s(r, "mob_agl"))) {
                found.add(Rosters.rosterOut(call.store, r, true));
            }
        }
        JsonArray out = new JsonArray();
        if (found.size() == 1) {
            out.add(found.get(0));
        } else if (found.size() > 1) {
            out.add(o("mob_is_multiple", found));
        }
        return out;
    }

    private static JsonElement coachInfo(Call call) {
        JsonObject team = Schedules.team(call.store, call.p("mob_school_id"), call.p("mob_agl"));
        JsonArray out = new JsonArray();
        if (team == null) {
            return out;
        }
        for (JsonElement id : arr(team, "mob_coach_ids")) {
            JsonObject coach = Schedules.coachUser(call.store, id.getAsString());
            if (coach != null) {
                out.add(o("mob_coach_name", Rosters.name(coach), "mob_coach_title", "Head Coach",
                        "mob_coach_email", s(coach, "mob_email")));
            }
        }
        JsonObject ad = Schedules.schoolAd(call.store, call.p("mob_school_id"));
        if (ad != null) {
            out.add(o("mob_coach_name", Rosters.name(ad), "mob_coach_title", "Athletic Director",
                    "mob_coach_email", s(ad, "mob_email")));
        }
        return out;
    }
}
