// Part of the backend stand-in: a small working replacement of the school-scheduling backend the app talks to,
// used by the tests and the start command (see stubs/server and the README).
package stubserver;

import static stubserver.Schedules.DAY;
import static stubserver.Schedules.csv;
import static stubserver.Schedules.num;
import static stubserver.Schedules.o;
import static stubserver.Schedules.rows;
import static stubserver.Schedules.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Event management by ADs and coaches: pick lists (opponents, locations, details, statuses), reading an event,
 * saving conference/non-conference and school-only (single and recurring) events with conflict checks,
 * notifications, and postponing or cancelling a day's events.
 */
final class Events {
    /** Short date for status texts, e.g. "Fri, Dec 18". */
    private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("EEE, MMM dd", Locale.US);

    private Events() {
    }

    static void register(Map<String, Handler> ops) {
        Schedules.put(ops, "mobGetConfSchoolBySchoolId", call -> opponents(call, true));
        Schedules.put(ops, "mobGetNonConfSchoolBySchoolId", call -> opponents(call, false));
        Schedules.put(ops, "mobGetConfLocationListBySchoolId", call -> locations(call, "conf"));
        Schedules.put(ops, "mobGetNonConfLocationListBySchoolId", call -> locations(call, "nonconf"));
        Schedules.put(ops, "mobGetSOLocationListBySchoolId", call -> locations(call, "so"));
        Schedules.put(ops, "mobGetLocationDetailListBySchoolId", Events::locationDetails);
        Schedules.put(ops, "mobGetEventStatusEnumList", Events::statuses);
        Schedules.put(ops, "mobASGetEventByEventID", Events::eventById);
        Schedules.put(ops, "mobASGetSORecurringEventByEventID", Events::recurringById);
        Schedules.put(ops, "mobASSaveCNCEvent", Events::saveCnc);
        Schedules.put(ops, "mobASSaveSOSingleEvent", Events::saveSoSingle);
        Schedules.put(ops, "mobASSaveSORecurringEvent", Events::saveSoRecurring);
        Schedules.put(ops, "mobASSendNotification", Events::sendNotification);
        Schedules.put(ops, "mobPostponeEventsGlobally", Events::postponeGlobally);
    }

    // ---- pick lists ----

    private static JsonElement opponents(Call call, boolean conference) {
        String own = call.p("mob_school_id");
        String genie = Schedules.genieOf(call.store, own);
        JsonArray out = new JsonArray();
        if (genie.isEmpty()) {
            return out;
        }
        for (JsonObject sc : rows(call.store, "schools")) {
            String id = s(sc, "mob_school_id");
            if (!id.equals(own) && s(sc, "mob_conf_genie").equals(genie) == conference) {
                out.add(o("mob_school_id", id, "mob_school_name", s(sc, "mob_school_name"),
                        "mob_school_abbr", s(sc, "mob_school_abbr")));
            }
        }
        return out;
    }

    private static JsonElement locations(Call call, String kind) {
        String own = call.p("mob_school_id");
        String genie = Schedules.genieOf(call.store, own);
        JsonArray out = new JsonArray();
        if (genie.isEmpty()) {
            return out;
        }
        for (JsonObject loc : rows(call.store, "locations")) {
            boolean mine = s(loc, "mob_school_id").equals(own);
            boolean take = kind.equals("so") ? mine : kind.equals("conf") ? s(loc, "mob_conf_genie").equals(genie) : true;
            if (take) {
                out.add(o("mob_location_id", s(loc, "mob_location_id"), "mob_location_name", s(loc, "mob_location_name")));
            }
        }
        return out;
    }

    private static JsonElement locationDetails(Call call) {
        JsonArray out = new JsonArray();
        for (JsonObject loc : rows(call.store, "locations")) {
            if (s(loc, "mob_school_id").equals(call.p("mob_school_id")) && loc.has("mob_details")) {
                for (JsonElement d : loc.getAsJsonArray("mob_details")) {
                    out.add(o("mob_detail_id", s(d.getAsJsonObject(), "mob_detail_id"),
                            "mob_detail", s(d.getAsJsonObject(), "mob_detail")));
                }
            }
        }
        return out;
    }

    private static JsonElement statuses(Call call) {
        JsonArray out = new JsonArray();
        for (JsonObject st : rows(call.store, "event_statuses")) {
            out.add(o("mob_event_status_id", num(s(st, "mob_event_status_id"), 0),
                    "mob_event_status_name", s(st, "mob_event_status_name")));
        }
        return out;
    }

    private static String statusName(Store store, int id) {
        for (JsonObject st : rows(store, "event_statuses")) {
            if (num(s(st, "mob_event_status_id"), -1) == id) {
                return s(st, "mob_event_status_name");
            }
        }
        return "";
    }

    // ---- reading ----

    private static JsonElement eventById(Call call) {
        String schoolId = call.p("mob_school_id");
        JsonObject user = Schedules.user(call.store, call.p("mob_user_id"));
        JsonArray out = new JsonArray();
        for (JsonObject ev : Schedules.occurrences(call.store, call.p("mob_event_id"))) {
            if (Schedules.involves(ev, schoolId)) {
                out.add(Schedules.eventOut(call.store, ev, schoolId, user, user == null));
            }
        }
        return out;
    }

    private static JsonElement recurringById(Call call) {
        String schoolId = call.p("mob_school_id");
        JsonArray out = new JsonArray();
        for (JsonObject ev : Schedules.occurrences(call.store, call.p("mob_event_id"))) {
            if (!Schedules.involves(ev, schoolId)) {
                continue;
            }
            out.add(o("mob_conf_genie", s(ev, "mob_conf_genie"), "mob_school_id", schoolId, "mob_event_id", s(ev, "mob_event_id"),
                    "mob_agl", s(ev, "mob_agl"), "mob_date_id", s(ev, "mob_date_id"), "mob_date", s(ev, "mob_date"),
                    "mob_time_from", s(ev, "mob_time_from"), "mob_time_to", s(ev, "mob_time_to"),
                    "mob_location_id", s(ev, "mob_location_id"), "mob_entire_building", s(ev, "mob_entire_building"),
                    "mob_cancelled", s(ev, "mob_cancelled"), "mob_postponed", s(ev, "mob_postponed"),
                    "mob_published", s(ev, "mob_published"), "mob_changed", num(s(ev, "mob_status_id"), 0) == 3 ? "1" : "0",
                    "mob_queue", s(ev, "mob_queue"), "mob_comment_all_schools", s(ev, "mob_notes2"),
                    "mob_setup_notes", s(ev, "mob_fs_comment"), "mob_setup_start", s(ev, "mob_fs_setup_start"),
                    "mob_setup_end", s(ev, "mob_fs_setup_end"), "mob_number_of_attendees", s(ev, "mob_number_of_attendees"),
                    "mob_setup_display_flag", s(ev, "mob_setup_display_flag")));
        }
        return out;
    }

    // ---- saving ----

    private static JsonObject saveReply(String msg, String eventId, String notifyList, String error, List<String> options) {
        JsonArray opts = new JsonArray();
        options.forEach(opts::add);
        return o("mob_msg", msg, "mob_event_id", eventId, "mob_notify_list", notifyList, "msg_error", error,
                "user_choice_opt", opts);
    }

    private static JsonObject failed(String eventId, String error) {
        return saveReply("failed", eventId, "", error, new ArrayList<>());
    }

    /** A proposed occurrence: where and when, and which event (and date row) it belongs to. */
    private static final class Slot {
        String eventId;
        String dateId;
        LocalDate date;
        String from;
        String to;
        String locationId;
        String schoolId;
        boolean entireBuilding;
    }

    private static int[] minutes(String from, String to) {
        try {
            int a = LocalTime.parse(from).toSecondOfDay() / 60;
            int b = to.isEmpty() || to.equalsIgnoreCase("TBD") ? a + 120 : LocalTime.parse(to).toSecondOfDay() / 60;
            return new int[] {a, Math.max(b, a + 1)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Events in the way of a slot: another event at the same location overlapping in time ("AS-AS"), or a school
     * event booked for the entire building at the same school ("AS-FS"). Cancelled events and TBD times never clash.
     */
    private static List<JsonObject> clashes(Store store, Slot slot, boolean facility) {
        List<JsonObject> out = new ArrayList<>();
        int[] mine = minutes(slot.from, slot.to);
        if (mine == null || slot.date == null) {
            return out;
        }
        for (JsonObject ev : rows(store, "events")) {
            if (s(ev, "mob_event_id").equals(slot.eventId) || s(ev, "mob_cancelled").equals("1")
                    || !s(ev, "mob_date").equals(slot.date.toString())) {
                continue;
            }
            int[] theirs = minutes(s(ev, "mob_time_from"), s(ev, "mob_time_to"));
            if (theirs == null || theirs[0] >= mine[1] || mine[0] >= theirs[1]) {
                continue;
            }
            boolean sameSchool = s(ev, "mob_home_school_id").equals(slot.schoolId);
            boolean hit = facility
                    ? sameSchool && (s(ev, "mob_entire_building").equals("1") || slot.entireBuilding)
                    : !slot.locationId.isEmpty() && s(ev, "mob_location_id").equals(slot.locationId);
            if (hit) {
                out.add(ev);
            }
        }
        return out;
    }

    /** The conflict reply for the first clash found, or null when the slots are free. */
    private static JsonObject conflict(Call call, List<Slot> slots, String eventId) {
        for (boolean facility : new boolean[] {false, true}) {
            for (Slot slot : slots) {
                List<JsonObject> found = clashes(call.store, slot, facility);
                if (found.isEmpty()) {
                    continue;
                }
                Set<String> schools = new LinkedHashSet<>();
                schools.add(Schedules.schoolName(call.store, call.p("mob_school_id")));
                for (JsonObject own : Schedules.occurrences(call.store, eventId)) {
                    for (String id : Schedules.participants(own)) {
                        schools.add(Schedules.schoolName(call.store, id));
                    }
                }
                JsonObject loc = Schedules.location(call.store, slot.locationId);
                StringBuilder text = new StringBuilder(facility
                        ? "The building is reserved at that time on " + slot.date.format(DAY) + ":"
                        : (loc == null ? "The location" : s(loc, "mob_location_name")) + " is already in use on "
                        + slot.date.format(DAY) + ":");
                for (JsonObject ev : found) {
                    for (String id : Schedules.participants(ev)) {
                        schools.add(Schedules.schoolName(call.store, id));
                    }
                    text.append("\\n").append(Schedules.displayTime(s(ev, "mob_time_from"))).append(" ")
                            .append(Schedules.eventName(call.store, ev, s(ev, "mob_home_school_id")));
                }
                return saveReply(facility ? "AS-FS Conflict" : "AS-AS Conflict", eventId, "",
                        URLEncoder.encode(text.toString(), StandardCharsets.UTF_8), new ArrayList<>(schools));
            }
        }
        return null;
    }

    private static LocalDate isoDate(String value) {
        try {
            return LocalDate.parse(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean validTime(String value) {
        return value.isEmpty() || value.equalsIgnoreCase("TBD") || minutes(value, "") != null;
    }

    /** Records what changed so that mobASSendNotification can send it; returns the notify list id. */
    private static String notice(Call call, String eventId, List<String> changes) {
        String id = call.store.nextId("event_notifications");
        JsonArray list = new JsonArray();
        changes.forEach(list::add);
        call.store.list("event_notifications").add(o("mob_notify_list", id, "mob_event_id", eventId,
                "mob_conf_genie", call.p("mob_conf_genie"), "mob_school_id", call.p("mob_school_id"),
                "mob_user_id", call.p("mob_user_id"), "mob_changes", list,
                "mob_created_at", LocalDateTime.now().withNano(0).toString(), "mob_sent", "0"));
        return id;
    }

    /** Stores the saving school's bus details on its trip for the event (a trip is made when needed). */
    private static void saveBus(Call call, String eventId, String schoolId) {
        String[] keys = {"mob_bus_leaves", "mob_bus_dismissal", "mob_bus_return", "mob_bus_company", "mob_bus_notes",
                "mob_dont_show_bus_time"};
        JsonObject trip = Schedules.trip(call.store, eventId, schoolId);
        boolean any = false;
        for (String key : keys) {
            any |= !call.p(key).isEmpty() && !call.p(key).equals("0");
        }
        if (trip == null && !any) {
            return;
        }
        if (trip == null) {
            trip = o("mob_trip_id", call.store.nextId("trips"), "mob_event_id", eventId, "mob_school_id", schoolId,
                    "mob_trinfo_pickup", "", "mob_trinfo_return", "", "mob_bus_company_name", "");
            call.store.list("trips").add(trip);
        }
        for (String key : keys) {
            if (call.params.has(key)) {
                trip.addProperty(key, call.p(key));
            }
        }
    }

    private static Slot slot(JsonObject ev, String schoolId) {
        Slot slot = new Slot();
        slot.eventId = s(ev, "mob_event_id");
        slot.dateId = s(ev, "mob_date_id");
        slot.date = isoDate(s(ev, "mob_date"));
        slot.from = s(ev, "mob_time_from");
        slot.to = s(ev, "mob_time_to");
        slot.locationId = s(ev, "mob_location_id");
        slot.schoolId = schoolId;
        slot.entireBuilding = s(ev, "mob_entire_building").equals("1");
        return slot;
    }

    private static String choice(Call call) {
        return call.p("mob_user_choice").trim();
    }

    private static boolean goBack(Call call) {
        return choice(call).equals("8") || choice(call).equals("3");
    }

    private static boolean overrides(Call call) {
        return choice(call).equals("4") || choice(call).equals("1");
    }

    private static JsonElement saveCnc(Call call) {
        String schoolId = call.p("mob_school_id");
        String eventId = call.p("mob_event_id");
        List<JsonObject> found = Schedules.occurrences(call.store, eventId);
        if (found.isEmpty() || !Schedules.involves(found.get(0), schoolId) || Schedules.schoolOnly(found.get(0))) {
            return failed(eventId, "Event not found");
        }
        JsonObject ev = found.get(0);
        JsonObject user = Schedules.user(call.store, call.p("mob_user_id"));
        if (!Schedules.mayEdit(call.store, user, schoolId, s(ev, "mob_agl"))) {
            return failed(eventId, "You do not have permission to edit this event.");
        }
        if (goBack(call)) {
            return saveReply("cancelled", eventId, "", "", new ArrayList<>());
        }
        LocalDate date = call.p("mob_date").isEmpty() ? Schedules.date(ev) : isoDate(call.p("mob_date"));
        String from = call.p("mob_time_from").isEmpty() ? s(ev, "mob_time_from") : call.p("mob_time_from");
        String to = call.p("mob_time_from").equalsIgnoreCase("TBD") ? "" : call.params.has("mob_time_to") ? call.p("mob_time_to") : s(ev, "mob_time_to");
        if (date == null || !validTime(from) || !validTime(to)) {
            return failed(eventId, "Invalid date or time");
        }
        boolean home = s(ev, "mob_home_school_id").equals(schoolId);
        String locationId = home && !call.p("mob_location_id").isEmpty() ? call.p("mob_location_id") : s(ev, "mob_location_id");
        if (Schedules.location(call.store, locationId) == null) {
            return failed(eventId, "Unknown location");
        }
        Slot slot = slot(ev, schoolId);
        slot.date = date;
        slot.from = from;
        slot.to = to;
        slot.locationId = locationId;
        if (!overrides(call)) {
            JsonObject clash = conflict(call, List.of(slot), eventId);
            if (clash != null) {
                return clash;
            }
        }
        List<String> changes = new ArrayList<>();
        boolean dateChanged = !date.equals(Schedules.date(ev));
        boolean timeChanged = !from.equals(s(ev, "mob_time_from")) || !to.equals(s(ev, "mob_time_to"));
        boolean locationChanged = !locationId.equals(s(ev, "mob_location_id"));
        if (dateChanged) {
            changes.add("Date changed from " + Schedules.date(ev).format(DAY) + " to " + date.format(DAY));
        }
        if (timeChanged) {
            changes.add("Time changed from " + Schedules.displayTime(s(ev, "mob_time_from")) + " to " + Schedules.displayTime(from));
        }
        if (locationChanged) {
            changes.add("Location changed to " + s(Schedules.location(call.store, locationId), "mob_location_name"));
        }
        int mode = num(call.p("mob_status"), 0);
        int statusId = num(s(ev, "mob_status_id"), 0);
        String status = s(ev, "mob_status");
        if (mode == 0 && dateChanged) {
            statusId = 3;
            status = "Rescheduled from " + Schedules.date(ev).format(SHORT);
        } else if (mode == 0 && timeChanged) {
            statusId = 4;
            status = "Time Changed from " + Schedules.displayTime(s(ev, "mob_time_from"));
        } else if (mode == 0 && locationChanged) {
            statusId = 8;
            status = "Location Changed";
        } else if (mode != 0) {
            statusId = mode;
            status = statusName(call.store, mode);
        }
        if (statusId != num(s(ev, "mob_status_id"), 0)) {
            changes.add("Status: " + (status.isEmpty() ? "scheduled" : status));
        }
        ev.addProperty("mob_date", date.toString());
        ev.addProperty("mob_time_from", from);
        ev.addProperty("mob_time_to", to);
        ev.addProperty("mob_status_id", statusId);
        ev.addProperty("mob_status", status);
        ev.addProperty("mob_cancelled", statusId == 1 ? "1" : "0");
        ev.addProperty("mob_postponed", statusId == 2 ? "1" : "0");
        if (home) {
            ev.addProperty("mob_location_id", locationId);
            if (call.params.has("mob_location_detail_id")) {
                ev.addProperty("mob_location_detail_id", call.p("mob_location_detail_id"));
            }
            for (String[] pair : new String[][] {{"mob_worksheet_id", "mob_worksheet_id"},
                    {"mob_location_public_view", "mob_location_public_view"}, {"mob_number_of_attendees", "mob_number_of_attendees"},
                    {"mob_setup_start", "mob_fs_setup_start"}, {"mob_setup_end", "mob_fs_setup_end"}, {"mob_setup_notes", "mob_fs_comment"},
                    {"mob_comment_all_schools", "mob_notes1"}}) {
                if (call.params.has(pair[0])) {
                    ev.addProperty(pair[1], call.p(pair[0]));
                }
            }
            String away = call.p("mob_away_schools_id");
            if (!away.isEmpty() && !csv(away).contains(schoolId)) {
                ev.addProperty("mob_away_schools_id", String.join(",", csv(away)));
            }
        }
        if (call.params.has("mob_comment_my_school")) {
            if (!ev.has("mob_comment_my_school") || !ev.get("mob_comment_my_school").isJsonObject()) {
                ev.add("mob_comment_my_school", new JsonObject());
            }
            ev.getAsJsonObject("mob_comment_my_school").addProperty(schoolId, call.p("mob_comment_my_school"));
        }
        saveBus(call, eventId, schoolId);
        if (changes.isEmpty()) {
            changes.add("Event details updated");
        }
        return saveReply("success", eventId, notice(call, eventId, changes), "", new ArrayList<>());
    }

    /** Fields the school-only saves share, set on one occurrence. */
    private static void applySo(Call call, JsonObject ev, JsonObject from) {
        String[][] pairs = {{"mob_location_id", "mob_location_id"}, {"mob_entire_building", "mob_entire_building"},
                {"mob_published", "mob_published"}, {"mob_location_public_view", "mob_location_public_view"},
                {"mob_number_of_attendees", "mob_number_of_attendees"}, {"mob_setup_start", "mob_fs_setup_start"},
                {"mob_setup_end", "mob_fs_setup_end"}, {"mob_setup_notes", "mob_fs_comment"},
                {"mob_comment_all_schools", "mob_notes2"}, {"mob_setup_display_flag", "mob_setup_display_flag"},
                {"mob_queue", "mob_queue"}};
        for (String[] pair : pairs) {
            if (from.has(pair[0]) && !from.get(pair[0]).isJsonNull()) {
                ev.addProperty(pair[1], s(from, pair[0]));
            }
        }
        boolean cancelled = s(from, "mob_cancelled").equals("1");
        boolean postponed = !cancelled && s(from, "mob_postponed").equals("1");
        boolean changed = !cancelled && !postponed && s(from, "mob_changed").equals("1");
        int statusId = cancelled ? 1 : postponed ? 2 : changed ? 3 : 0;
        ev.addProperty("mob_status_id", statusId);
        ev.addProperty("mob_status", statusId == 0 ? "" : statusId == 3 ? "Changed" : statusName(call.store, statusId));
        ev.addProperty("mob_cancelled", cancelled ? "1" : "0");
        ev.addProperty("mob_postponed", postponed ? "1" : "0");
    }

    private static JsonObject newSoEvent(Call call, String eventId, String agl) {
        JsonObject act = null;
        for (JsonObject a : rows(call.store, "activities")) {
            if (s(a, "mob_activity_id").equals(agl.split("_")[0])) {
                act = a;
            }
        }
        boolean athletic = act == null || s(act, "mob_is_athletic").equals("1");
        String schoolId = call.p("mob_school_id");
        JsonObject ev = o("mob_event_id", eventId, "mob_date_id", call.store.nextId("events"), "mob_type", "schoolonly",
                "mob_event_type", athletic ? "Practice" : "Rehearsal", "mob_event_type_id", athletic ? "2" : "4",
                "mob_agl", agl, "mob_conf_genie", Schedules.genieOf(call.store, schoolId), "mob_home_school_id", schoolId,
                "mob_away_schools_id", "", "mob_location_id", "", "mob_location_detail_id", "", "mob_status_id", 0,
                "mob_status", "", "mob_published", "1", "mob_cancelled", "0", "mob_postponed", "0",
                "mob_recurring", "0", "mob_queue", "0", "mob_worksheet_id", "", "mob_entire_building", "0",
                "mob_location_public_view", "1", "mob_number_of_attendees", "", "mob_setup_display_flag", "0",
                "mob_fs_setup_start", "", "mob_fs_setup_end", "", "mob_fs_comment", "", "mob_notes1", "", "mob_notes2", "",
                "mob_comment_my_school", new JsonObject(), "mob_link_event", "", "mob_attachment_url", "", "mob_ticket_url", "",
                "mob_live_video", "", "mob_live_audio", "", "mob_official_ids", new JsonArray(), "mob_workers", new JsonArray());
        return ev;
    }

    private static JsonElement saveSoSingle(Call call) {
        String schoolId = call.p("mob_school_id");
        String eventId = call.p("mob_event_id");
        String agl = call.p("mob_agl");
        List<JsonObject> found = Schedules.occurrences(call.store, eventId);
        boolean create = eventId.isEmpty();
        if (!create && (found.isEmpty() || !Schedules.involves(found.get(0), schoolId) || !Schedules.schoolOnly(found.get(0)))) {
            return failed(eventId, "Event not found");
        }
        if (!create) {
            agl = s(found.get(0), "mob_agl");
        }
        JsonObject user = Schedules.user(call.store, call.p("mob_user_id"));
        if (agl.isEmpty() || !Schedules.mayEdit(call.store, user, schoolId, agl) || !Schedules.isAd(user, schoolId)
                && !s(user.getAsJsonObject("mob_coach_permissions"), "mob_allow_coach_add_practice").equals("1")) {
            return failed(eventId, "You do not have permission to edit this event.");
        }
        if (goBack(call)) {
            return saveReply("cancelled", eventId, "", "", new ArrayList<>());
        }
        LocalDate date = isoDate(call.p("mob_date"));
        String from = call.p("mob_time_from").isEmpty() ? "TBD" : call.p("mob_time_from");
        String to = from.equalsIgnoreCase("TBD") ? "" : call.p("mob_time_to");
        if (date == null || !validTime(from) || !validTime(to)) {
            return failed(eventId, "Invalid date or time");
        }
        String locationId = call.p("mob_location_id");
        JsonObject loc = Schedules.location(call.store, locationId);
        if (loc == null || !s(loc, "mob_school_id").equals(schoolId)) {
            return failed(eventId, "Choose a location of your school");
        }
        JsonObject ev = create ? newSoEvent(call, call.store.nextId("events"), agl) : found.get(0);
        Slot slot = slot(ev, schoolId);
        slot.date = date;
        slot.from = from;
        slot.to = to;
        slot.locationId = locationId;
        slot.entireBuilding = call.p("mob_entire_building").equals("1");
        if (!overrides(call)) {
            JsonObject clash = conflict(call, List.of(slot), create ? "" : eventId);
            if (clash != null) {
                return clash;
            }
        }
        List<String> changes = new ArrayList<>();
        if (create) {
            changes.add("New event on " + date.format(DAY) + " at " + Schedules.displayTime(from));
        } else {
            if (!date.toString().equals(s(ev, "mob_date"))) {
                changes.add("Date changed from " + Schedules.date(ev).format(DAY) + " to " + date.format(DAY));
            }
            if (!from.equals(s(ev, "mob_time_from"))) {
                changes.add("Time changed to " + Schedules.displayTime(from));
            }
        }
        ev.addProperty("mob_date", date.toString());
        ev.addProperty("mob_time_from", from);
        ev.addProperty("mob_time_to", to);
        String before = s(ev, "mob_status");
        applySo(call, ev, call.params);
        if (!s(ev, "mob_status").equals(before)) {
            changes.add("Status: " + (s(ev, "mob_status").isEmpty() ? "scheduled" : s(ev, "mob_status")));
        }
        saveBus(call, s(ev, "mob_event_id"), schoolId);
        if (create) {
            call.store.list("events").add(ev);
        }
        if (changes.isEmpty()) {
            changes.add("Event details updated");
        }
        return saveReply("success", s(ev, "mob_event_id"), notice(call, s(ev, "mob_event_id"), changes), "", new ArrayList<>());
    }

    private static JsonElement saveSoRecurring(Call call) {
        String schoolId = call.p("mob_school_id");
        String eventId = call.p("mob_event_id");
        List<JsonObject> found = Schedules.occurrences(call.store, eventId);
        if (found.isEmpty() || !Schedules.involves(found.get(0), schoolId) || !Schedules.schoolOnly(found.get(0))) {
            return failed(eventId, "Event not found");
        }
        String agl = s(found.get(0), "mob_agl");
        JsonObject user = Schedules.user(call.store, call.p("mob_user_id"));
        if (!Schedules.mayEdit(call.store, user, schoolId, agl) || !Schedules.isAd(user, schoolId)
                && !s(user.getAsJsonObject("mob_coach_permissions"), "mob_allow_coach_add_practice").equals("1")) {
            return failed(eventId, "You do not have permission to edit this event.");
        }
        if (goBack(call)) {
            return saveReply("cancelled", eventId, "", "", new ArrayList<>());
        }
        JsonArray dates = Schedules.arrayParam(call, "mob_dates");
        if (dates.size() == 0) {
            return failed(eventId, "No dates to save");
        }
        List<Slot> slots = new ArrayList<>();
        List<JsonObject> targets = new ArrayList<>();
        for (JsonElement e : dates) {
            JsonObject d = e.getAsJsonObject();
            JsonObject target = null;
            for (JsonObject ev : found) {
                if (s(ev, "mob_date_id").equals(s(d, "mob_date_id"))) {
                    target = ev;
                }
            }
            if (target == null && !s(d, "mob_date_id").isEmpty()) {
                return failed(eventId, "Unknown date " + s(d, "mob_date_id"));
            }
            LocalDate date = isoDate(s(d, "mob_date"));
            String from = s(d, "mob_time_from").isEmpty() ? "TBD" : s(d, "mob_time_from");
            String to = from.equalsIgnoreCase("TBD") ? "" : s(d, "mob_time_to");
            if (date == null || !validTime(from) || !validTime(to)) {
                return failed(eventId, "Invalid date or time");
            }
            Slot slot = slot(target == null ? found.get(0) : target, schoolId);
            slot.date = date;
            slot.from = from;
            slot.to = to;
            if (d.has("mob_location_id") && !s(d, "mob_location_id").isEmpty()) {
                slot.locationId = s(d, "mob_location_id");
            }
            slot.entireBuilding = s(d, "mob_entire_building").equals("1");
            boolean moved = target == null || !date.toString().equals(s(target, "mob_date")) || !from.equals(s(target, "mob_time_from"))
                    || !to.equals(s(target, "mob_time_to")) || !slot.locationId.equals(s(target, "mob_location_id"))
                    || slot.entireBuilding != s(target, "mob_entire_building").equals("1");
            if (moved && !s(d, "mob_cancelled").equals("1")) {
                slots.add(slot);
            }
            targets.add(target);
        }
        if (!overrides(call)) {
            JsonObject clash = conflict(call, slots, eventId);
            if (clash != null) {
                return clash;
            }
        }
        List<String> changes = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            JsonObject d = dates.get(i).getAsJsonObject();
            JsonObject ev = targets.get(i);
            if (ev == null) {
                ev = found.get(0).deepCopy();
                ev.addProperty("mob_date_id", call.store.nextId("events"));
                call.store.list("events").add(ev);
                found.add(ev);
            }
            String before = s(ev, "mob_date") + " " + s(ev, "mob_time_from") + " " + s(ev, "mob_status");
            ev.addProperty("mob_date", s(d, "mob_date"));
            ev.addProperty("mob_time_from", s(d, "mob_time_from").isEmpty() ? "TBD" : s(d, "mob_time_from"));
            ev.addProperty("mob_time_to", s(ev, "mob_time_from").equalsIgnoreCase("TBD") ? "" : s(d, "mob_time_to"));
            applySo(call, ev, d);
            if (!before.equals(s(ev, "mob_date") + " " + s(ev, "mob_time_from") + " " + s(ev, "mob_status"))) {
                changes.add(Schedules.date(ev).format(DAY) + " " + Schedules.displayTime(s(ev, "mob_time_from"))
                        + (s(ev, "mob_status").isEmpty() ? "" : " (" + s(ev, "mob_status") + ")"));
            }
        }
        for (JsonObject ev : found) {
            for (String[] pair : new String[][] {{"mob_number_of_attendees", "mob_number_of_attendees"},
                    {"mob_setup_display_flag", "mob_setup_display_flag"}, {"mob_location_public_view", "mob_location_public_view"}}) {
                if (call.params.has(pair[0])) {
                    ev.addProperty(pair[1], call.p(pair[0]));
                }
            }
            ev.addProperty("mob_recurring", found.size() > 1 ? "1" : "0");
        }
        if (changes.isEmpty()) {
            changes.add("Event details updated");
        }
        return saveReply("success", eventId, notice(call, eventId, changes), "", new ArrayList<>());
    }

    private static JsonElement sendNotification(Call call) {
        String eventId = call.p("mob_event_id");
        String notifyId = call.p("mob_notify_list");
        JsonObject notice = null;
        for (JsonObject row : rows(call.store, "event_notifications")) {
            if (s(row, "mob_notify_list").equals(notifyId) && s(row, "mob_event_id").equals(eventId)) {
                notice = row;
            }
        }
        List<JsonObject> found = Schedules.occurrences(call.store, eventId);
        if (notice == null || found.isEmpty()) {
            return o("mob_msg", "failed", "mob_event_id", eventId, "mob_notify_list", notifyId,
                    "msg_error", "Nothing to notify for this event");
        }
        JsonObject ev = found.get(0);
        Set<String> to = new LinkedHashSet<>();
        JsonObject user = Schedules.user(call.store, call.p("mob_user_id"));
        if (call.p("mob_send_notify_me").equals("1") && user != null) {
            to.add(s(user, "mob_email"));
        }
        if (call.p("mob_send_opponents").equals("1")) {
            for (String id : Schedules.participants(ev)) {
                JsonObject ad = Schedules.schoolAd(call.store, id);
                if (!id.equals(call.p("mob_school_id")) && ad != null) {
                    to.add(s(ad, "mob_email"));
                }
            }
        }
        if (call.p("mob_send_officials").equals("1")) {
            for (JsonObject official : Schedules.eventOfficials(call.store, ev)) {
                to.add(s(official, "mob_official_email"));
            }
        }
        if (call.p("mob_send_workers").equals("1") && ev.has("mob_workers")) {
            for (JsonElement w : ev.getAsJsonArray("mob_workers")) {
                to.add(s(w.getAsJsonObject(), "mob_worker_name"));
            }
        }
        if (call.p("mob_send_fs").equals("1")) {
            for (JsonObject sub : rows(call.store, "subscribers")) {
                if (s(sub, "mob_school_id").equals(call.p("mob_school_id")) && Schedules.aglMatches(s(sub, "mob_agl"), s(ev, "mob_agl"))) {
                    to.add(s(sub, "mob_email"));
                }
            }
        }
        JsonArray recipients = new JsonArray();
        to.forEach(recipients::add);
        notice.add("mob_recipients", recipients);
        notice.addProperty("mob_sent", "1");
        notice.addProperty("mob_sent_at", LocalDateTime.now().withNano(0).toString());
        return o("mob_msg", "success", "mob_event_id", eventId, "mob_notify_list", notifyId, "msg_error", "");
    }

    private static JsonElement postponeGlobally(Call call) {
        String schoolId = call.p("mob_school_id");
        JsonObject user = Schedules.user(call.store, call.p("mob_user_id"));
        boolean allowed = false;
        if (Schedules.isAd(user, schoolId) && user.has("mob_user_permission")) {
            for (JsonElement p : user.getAsJsonArray("mob_user_permission")) {
                allowed |= s(p.getAsJsonObject(), "module").startsWith("Postpone Events Globally");
            }
        }
        if (!allowed) {
            return o("mob_msg", "failed", "msg_error", "You do not have permission to postpone events.");
        }
        LocalDate day = isoDate(call.p("mob_event_date"));
        if (day == null) {
            return o("mob_msg", "failed", "msg_error", "Invalid date");
        }
        JsonArray result = new JsonArray();
        String comment = call.p("mob_comment").trim();
        for (int status : new int[] {2, 1}) {
            String list = call.p(status == 2 ? "mob_postponed_events" : "mob_canceled_events").replaceAll("[\\[\\]\"]", "");
            Set<String> done = new LinkedHashSet<>();
            for (String id : csv(list)) {
                for (JsonObject ev : rows(call.store, "events")) {
                    boolean match = s(ev, "mob_date_id").equals(id) || s(ev, "mob_event_id").equals(id);
                    if (!match || !s(ev, "mob_date").equals(day.toString()) || !Schedules.involves(ev, schoolId)
                            || !done.add(s(ev, "mob_date_id"))) {
                        continue;
                    }
                    ev.addProperty("mob_status_id", status);
                    ev.addProperty("mob_status", statusName(call.store, status));
                    ev.addProperty("mob_postponed", status == 2 ? "1" : "0");
                    ev.addProperty("mob_cancelled", status == 1 ? "1" : "0");
                    if (!comment.isEmpty()) {
                        String key = Schedules.schoolOnly(ev) ? "mob_notes2" : "mob_notes1";
                        ev.addProperty(key, comment);
                    }
                    String why = call.p("mob_postpone_type").isEmpty() ? "" : " (" + call.p("mob_postpone_type") + ")";
                    String notify = notice(call, s(ev, "mob_event_id"), List.of(statusName(call.store, status) + why
                            + (comment.isEmpty() ? "" : ": " + comment)));
                    result.add(o("event_id", s(ev, "mob_event_id"), "notify_list", notify));
                }
            }
        }
        if (result.size() == 0) {
            return o("mob_msg", "failed", "msg_error", "No events of that day were selected.");
        }
        return o("mob_msg", "success", "mob_events_list_arr", result);
    }
}
