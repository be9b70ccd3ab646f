/*
 * Wraps a set of backend endpoints, each a public method that packs its arguments into a HashMap
 * or a JSONObject and sends it through request or requestWithBody. The reply goes through
 * parseResponse and is turned into app model objects on the shared objectResult or listResult,
 * which the method then returns. The two request helpers read and write a ResponseCache keyed by
 * endpoint and parameters unless forceNetwork is set. They can fall back to a cached reply after
 * an IOException, recording it in networkError. Every method funnels any exception into
 * reportError or reportListError, which turn the exception type into a numeric failure code and a
 * localized message. Both result objects are created once per instance, and list methods append to
 * listResult.users, so a second call on one instance adds to the earlier items and can keep
 * earlier fields.
 */
package app.client;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.officials_rating.PostRatingModel;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;
import com.telmerix.activityscheduler.ws_api.obj.MobEligibilityInfoObj;
import com.telmerix.activityscheduler.ws_api.obj.MobGameObj;
import com.telmerix.activityscheduler.ws_api.obj.MobMCContactObj;
import com.telmerix.activityscheduler.ws_api.obj.MobOfficialRatingStatusObj;
import com.telmerix.activityscheduler.ws_api.obj.MobOpponentObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPersonalPicObj;
import com.telmerix.activityscheduler.ws_api.obj.MobSaveRosterNumbersObj;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.secure.ResponseCache;
import app.callback.ResultCallback;
import app.dao.Staff;
import app.messagecenter.model.IdLabelPair;
import app.messagecenter.model.ItemLists;
import app.messagecenter.model.NameValuePair;
import app.messagecenter.model.StringTriple;
import com.google.gson.reflect.TypeToken;
import app.messages.report.AppUtils;

import app.model.ActivityRoster;
import app.model.AttendanceDay;
import model.DateItem;
import app.model.SendStatus;
import app.model.GameResult;
import app.model.ListItem;
import model.NotifyResult;
import app.model.PermittedActivity;
import app.model.ScheduleItem;
import app.api.School2;
import app.model.ScoreSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiClient {
    /**
     * Supplies string resources for error messages and backs the ResponseCache; when it is null,
     * request and requestWithBody go straight to the network and never touch the cache.
     */
    public Context context;
    /**
     * When true, the request helpers skip reading the cache but still store or delete entries from
     * the fresh reply; when false, a fresh cache entry is returned without any network call.
     */
    public Boolean forceNetwork;
    /**
     * Set by request or requestWithBody only when a network IOException was answered from the
     * cache instead; it is never cleared, so it reflects any earlier call made through this
     * instance.
     */
    public IOException networkError;

    public AsyncTask<Void, Void, ?> task;
    public ResultCallback callback;
    /**
     * Shared result for every method that returns UserResult; each such method overwrites user,
     * success and, through reportError, the failure fields on this same object.
     */
    public UserResult objectResult;
    /**
     * Shared result for every method that returns UserListResult; list methods append to users
     * instead of replacing it, so items from a previous call on this instance stay in front.
     */
    public UserListResult listResult;

    /**
     * Pre-builds both results so a method that fails before assigning anything still returns a
     * non-null object. objectResult.user starts as an empty ListItem placeholder, and
     * listResult.users starts as an empty list ready for appends.
     */
    public ApiClient(Context context, Boolean forceNetwork){
        this.context = context;
        this.forceNetwork = forceNetwork;
        networkError = null;

        objectResult = new UserResult();
        objectResult.user = new ListItem();

        listResult = new UserListResult();
        listResult.users = new ArrayList<>();
    }

    /**
     * Saves an event using form parameters and returns a NotifyResult built from the reply. It
     * goes through request, so with forceNetwork false and a fresh cache entry for exactly these
     * parameters, the cached reply is returned and nothing is sent.
     */
    public UserResult saveCncEvent(String conf_genie, String mob_school_id, String mob_user_id, String mob_permissions, String mob_user_choice, String mob_event_id, String mob_type, String mob_event_type_id, String mob_agl, String mob_date, String mob_time_from, String mob_time_to, String mob_status, String mob_location_id, String mob_location_detail_id, String mob_home_school_id, String mob_away_schools_id, String mob_worksheet_id, String mob_location_public_view, String mob_enable_edit, String mob_bus_leaves, String mob_bus_dismissal, String mob_bus_return, String mob_bus_company, String mob_bus_notes, String mob_dont_show_bus_time, String mob_number_of_attendees, String mob_setup_start, String mob_setup_end, String mob_setup_notes, String mob_comment_all_schools, String mob_comment_my_school){
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_user_id", mob_user_id);
            params.put("mob_permissions", mob_permissions);
            params.put("mob_user_choice", mob_user_choice);
            params.put("mob_event_id", mob_event_id);
            params.put("mob_type", mob_type);
            params.put("mob_event_type_id", mob_event_type_id);
            params.put("mob_agl", mob_agl);
            params.put("mob_date", mob_date);
            params.put("mob_time_from", mob_time_from);
            params.put("mob_time_to", mob_time_to);
            params.put("mob_status", mob_status);
            params.put("mob_location_id", mob_location_id);
            params.put("mob_location_detail_id", mob_location_detail_id);
            params.put("mob_home_school_id", mob_home_school_id);
            params.put("mob_away_schools_id", mob_away_schools_id);
            params.put("mob_worksheet_id", mob_worksheet_id);
            params.put("mob_location_public_view", mob_location_public_view);
            params.put("mob_enable_edit", mob_enable_edit);
            params.put("mob_bus_leaves", mob_bus_leaves);
            params.put("mob_bus_dismissal", mob_bus_dismissal);
            params.put("mob_bus_return", mob_bus_return);
            params.put("mob_bus_company", mob_bus_company);
            params.put("mob_bus_notes", mob_bus_notes);
            params.put("mob_dont_show_bus_time", mob_dont_show_bus_time);
            params.put("mob_number_of_attendees", mob_number_of_attendees);
            params.put("mob_setup_start", mob_setup_start);
            params.put("mob_setup_end", mob_setup_end);
            params.put("mob_setup_notes", mob_setup_notes);
            params.put("mob_comment_all_schools", mob_comment_all_schools);
            params.put("mob_comment_my_school", mob_comment_my_school);

            // The cast assumes an object reply; an array reply throws ClassCastException, which
            // reportError files under code 4 with that exception's message.
            JSONObject jo = (JSONObject) parseResponse(request("mobASSaveCNCEvent", params));
            // optJSONArray returns null when user_choice_opt is missing or not an array, and that
            // null is the failure signal. In that case success is false and msg_error becomes the
            // message.
            JSONArray jsonArray = jo.optJSONArray("user_choice_opt");
            ArrayList<String> changeOpListType = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    changeOpListType.add(jsonArray.getString(i));
                }
                // All four keys read with getString must be present. One missing key throws
                // JSONException after changeOpListType is filled, and reportError reports code 2.
                objectResult.user = new NotifyResult(jo.getString("mob_msg"), jo.getString("mob_event_id"), jo.getString("mob_notify_list"), changeOpListType, jo.getString("msg_error"));
                objectResult.success = true;
            }else {
                objectResult.message =  jo.getString("msg_error");
                objectResult.success = false;
            }
        } catch (Exception e) {
            reportError(e);
        }

        return  objectResult;
    }

    /**
     * Sends the roster table as a nested JSON object, which is why this uses requestWithBody
     * instead of the form-parameter request.
     */
    public UserResult saveRosterNumbers(String conf_genie, String mob_school_id, String mob_user_id, String mob_permissions, String mob_agl, JSONObject mob_roster_table){
        try {
            JSONObject params1 = new JSONObject();
            params1.put("mob_conf_genie", conf_genie);
            params1.put("mob_school_id", mob_school_id);
            params1.put("mob_user_id", mob_user_id);
            params1.put("mob_permissions", mob_permissions);
            params1.put("mob_agl", mob_agl);
            params1.put("mob_roster_table", mob_roster_table);

            JSONArray jaArr = (JSONArray) parseResponse(requestWithBody("mobSaveRosterNumbers", params1));
            // Only the first element of the reply array is used. A "[]" reply both deletes the
            // cache entry in requestWithBody and makes getJSONObject(0) throw, so it surfaces as
            // code 2.
            MobSaveRosterNumbersObj obj = new MobSaveRosterNumbersObj(jaArr.getJSONObject(0));
            objectResult.user = obj;
            objectResult.success = true;
        } catch (Exception e) {
            reportError(e);
        }
        return objectResult;
    }

    /**
     * Uses a JSON body because mob_dates is a JSONArray that a String map cannot carry. Like the
     * other save methods, it can be answered from a fresh cache entry when forceNetwork is false.
     */
    public UserResult saveSoRecurringEvent(String conf_genie, String mob_school_id, String mob_user_id, String mob_permissions, String mob_user_choice, String mob_event_id, String mob_type, String mob_agl, String mob_date, String mob_time_from, String mob_time_to, String mob_number_of_attendees, String mob_setup_display_flag, JSONArray mob_dates, String mob_location_public_view,String mob_enable_edit){
        try {
            JSONObject params = new JSONObject();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_user_id", mob_user_id);
            params.put("mob_permissions", mob_permissions);
            params.put("mob_user_choice", mob_user_choice);
            params.put("mob_event_id", mob_event_id);
            params.put("mob_type", mob_type);
            params.put("mob_agl", mob_agl);
            params.put("mob_date", mob_date);
            params.put("mob_time_from", mob_time_from);
            params.put("mob_time_to", mob_time_to);
            params.put("mob_number_of_attendees", mob_number_of_attendees);
            params.put("mob_setup_display_flag", mob_setup_display_flag);
            params.put("mob_dates", mob_dates);
            params.put("mob_location_public_view", mob_location_public_view);
            params.put("mob_enable_edit", mob_enable_edit);

            JSONObject jo = (JSONObject) parseResponse(requestWithBody("mobASSaveSORecurringEvent", params));

            // getJSONArray throws when user_choice_opt is missing, so here a missing list becomes
            // a code 2 parse failure instead of the msg_error path used by saveCncEvent.
            JSONArray jsonArray = jo.getJSONArray("user_choice_opt");
            ArrayList<String> changeOpListType = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    changeOpListType.add(jsonArray.getString(i));
                }
            }
            // Reached only when all option strings were read; mob_msg, mob_event_id,
            // mob_notify_list and msg_error must all be present or the call fails with code 2.
            objectResult.user = new NotifyResult(jo.getString("mob_msg"), jo.getString("mob_event_id"), jo.getString("mob_notify_list"), changeOpListType, jo.getString("msg_error"));
            objectResult.success = true;
        } catch (Exception e) {
            reportError(e);
        }
        return  objectResult;
    }

    /**
     * Form-parameter counterpart of saveSoRecurringEvent for a single occurrence, with extra
     * location, status and bus fields. It goes through the cache-aware request helper.
     */
    public UserResult saveSoSingleEvent(String conf_genie, String mob_school_id, String mob_user_id, String mob_permissions, String mob_user_choice, String mob_event_id, String mob_type, String mob_recurring, String mob_agl, String mob_date, String mob_time_from, String mob_time_to, String mob_location_id, String mob_entire_building, String mob_published, String mob_cancelled, String mob_postponed, String mob_location_public_view, String mob_enable_edit, String mob_bus_company, String mob_bus_notes, String mob_dont_show_bus_time, String mob_number_of_attendees, String mob_setup_start, String mob_setup_end, String mob_setup_notes, String mob_comment_all_schools, String mob_bus_leaves, String mob_bus_dismissal, String mob_bus_return){
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_user_id", mob_user_id);
            params.put("mob_permissions", mob_permissions);
            params.put("mob_user_choice", mob_user_choice);
            params.put("mob_event_id", mob_event_id);
            params.put("mob_type", mob_type);
            params.put("mob_recurring", mob_recurring);
            params.put("mob_agl", mob_agl);
            params.put("mob_date", mob_date);
            params.put("mob_time_from", mob_time_from);
            params.put("mob_time_to", mob_time_to);
            params.put("mob_location_id", mob_location_id);
            params.put("mob_entire_building", mob_entire_building);
            params.put("mob_published", mob_published);
            params.put("mob_cancelled", mob_cancelled);
            params.put("mob_postponed", mob_postponed);
            params.put("mob_location_public_view", mob_location_public_view);
            params.put("mob_enable_edit", mob_enable_edit);
            params.put("mob_bus_company", mob_bus_company);
            params.put("mob_bus_notes", mob_bus_notes);
            params.put("mob_dont_show_bus_time", mob_dont_show_bus_time);
            params.put("mob_number_of_attendees", mob_number_of_attendees);
            params.put("mob_setup_start", mob_setup_start);
            params.put("mob_setup_end", mob_setup_end);
            params.put("mob_setup_notes", mob_setup_notes);
            params.put("mob_comment_all_schools", mob_comment_all_schools);
            params.put("mob_bus_leaves", mob_bus_leaves);
            params.put("mob_bus_dismissal", mob_bus_dismissal);
            params.put("mob_bus_return", mob_bus_return);

            JSONObject jo = (JSONObject) parseResponse(request("mobASSaveSOSingleEvent", params));
            // As in saveSoRecurringEvent, getJSONArray makes user_choice_opt mandatory; its
            // absence is reported as a parse failure rather than through msg_error.
            JSONArray jsonArray = jo.getJSONArray("user_choice_opt");
            ArrayList<String> changeOpListType = new ArrayList<>();

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    changeOpListType.add(jsonArray.getString(i));
                }
            }

            objectResult.user = new NotifyResult(jo.getString("mob_msg"), jo.getString("mob_event_id"), jo.getString("mob_notify_list"), changeOpListType, jo.getString("msg_error"));
            objectResult.success = true;

        } catch (Exception e) {
            reportError(e);
        }
        return  objectResult;
    }

    /**
     * Lists schedules for a category and coach, with one ScheduleItem per array element. Each item
     * carries the element's raw JSON text plus its string fields.
     */
    public UserListResult getAglRoster(String conf_genie, String mob_school_id, String mob_category_id, String mob_coach_id){
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_category_id", mob_category_id);
            params.put("mob_coach_id", mob_coach_id);

            JSONArray jsonArray = (JSONArray) parseResponse(request("mobGetAGLRosterBySchoolId", params));
            // Every element must contain all eight keys. The first element missing one aborts the
            // loop, so the earlier items are already in listResult.users when reportListError
            // runs.
            for(int i=0; i<jsonArray.length(); i++){
                JSONObject jo = jsonArray.getJSONObject(i);
                ScheduleItem item = new ScheduleItem(jo.toString(), jo.getString("mob_schedule_id"), jo.getString("mob_schedule_name"), jo.getString("mob_agl"), jo.getString("mob_school_year"), jo.getString("mob_is_so"), jo.getString("mob_is_c_nc"), jo.getString("mob_is_roster"), jo.getString("mob_roster_school_id"));
                listResult.users.add(item);
            }
            listResult.success = true;

        } catch (Exception e) {
            reportListError(e);
        }
        return listResult;
    }

    /**
     * Public variant of getAglRoster: it needs no coach and builds ScheduleItem through the
     * constructor that takes mob_is_so as an int.
     */
    public UserListResult getPublicAglSchedules(String conf_genie, String mob_school_id, String mob_category_id) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_category_id", mob_category_id);

            JSONArray jsonArray = (JSONArray) parseResponse(request("mobGetPublicAGLBySchoolId", params));
            for(int i = 0; i< jsonArray.length(); i++){
                JSONObject jo = jsonArray.getJSONObject(i);
                // mob_is_so is read with getInt, so a value that cannot be read as a number fails
                // the whole list with code 2.
                ScheduleItem item = new ScheduleItem(jo.toString(), jo.getString("mob_schedule_id"), jo.getString("mob_schedule_name"), jo.getString("mob_agl"), jo.getString("mob_school_year"), jo.getInt("mob_is_so"));
                listResult.users.add(item);
            }
            listResult.success = true;

        } catch (Exception e) {
            reportListError(e);
        }

        return listResult;
    }

    /**
     * Posts a game score and returns a GameResult holding the server message and a MobGameObj echo
     * of the stored values.
     */
    public UserResult inputScore(String mob_event_id, String conf_genie, String mob_school_id, String mob_opponent_id, String mob_score_us, String mob_score_them, String mob_points, String mob_user_id, String mob_isHomeAway, String mob_isStanding, String notes, String mob_score_us_for_field, String mob_score_them_for_field, String mob_ori_for_school, String mob_ori_school, String mob_toward_records, String mob_conference_standing){

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_event_id", mob_event_id);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_opponent_id", mob_opponent_id);
            params.put("mob_score_us", mob_score_us);
            params.put("mob_score_them", mob_score_them);
            params.put("mob_points", mob_points);
            params.put("mob_user_id", mob_user_id);
            params.put("mob_isHomeAway", mob_isHomeAway);
            params.put("mob_isStanding", mob_isStanding);
            params.put("mob_notes", notes);
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_score_us_for_field", mob_score_us_for_field);
            params.put("mob_score_them_for_field", mob_score_them_for_field);
            params.put("mob_ori_for_school", mob_ori_for_school);
            params.put("mob_ori_school", mob_ori_school);
            params.put("mob_toward_records", mob_toward_records);
            params.put("mob_conference_standing", mob_conference_standing);

            // Goes straight to BackendHttpClient, so it never reads or writes the cache, whatever
            // forceNetwork is.
            JSONObject jo = (JSONObject) parseResponse(BackendHttpClient.getInstance(context).sendRequest("mobInputScore", params));
            // For each echoed field, isNull is true both for a missing key and for JSON null, so
            // it is checked before getString, which would otherwise throw. An empty string is also
            // mapped to null. The literal "" arguments fill constructor slots this reply never
            // supplies. optString gives "" for the event name and flags when they are absent.
            MobGameObj obj = new MobGameObj(
                    !jo.isNull("mob_event_id") && !jo.getString("mob_event_id").isEmpty() ? jo.getString("mob_event_id") : null,
                    "",
                    !jo.isNull("mob_opponent_id") && !jo.getString("mob_opponent_id").isEmpty() ? jo.getString("mob_opponent_id") : null,
                    "",
                    !jo.isNull("mob_score_us") && !jo.getString("mob_score_us").isEmpty() ? jo.getString("mob_score_us") : null,
                    !jo.isNull("mob_score_them") && !jo.getString("mob_score_them").isEmpty() ? jo.getString("mob_score_them") : null,
                    !jo.isNull("mob_points") && !jo.getString("mob_points").isEmpty() ? jo.getString("mob_points") : null,
                    !jo.isNull("mob_isStanding") && !jo.getString("mob_isStanding").isEmpty() ? jo.getString("mob_isStanding") : null,
                    "",
                    !jo.isNull("mob_notes") && !jo.getString("mob_notes").isEmpty() ? jo.getString("mob_notes") : null,
                    !jo.isNull("mob_isHomeAway") && !jo.getString("mob_isHomeAway").isEmpty() ? jo.getString("mob_isHomeAway") : null,
                    !jo.isNull("mob_score_us_for_field") && !jo.getString("mob_score_us_for_field").isEmpty() ? jo.getString("mob_score_us_for_field") : null,
                    !jo.isNull("mob_score_them_for_field") && !jo.getString("mob_score_them_for_field").isEmpty()  ? jo.getString("mob_score_them_for_field") : null,
                    !jo.isNull("mob_ori_for_school") && !jo.getString("mob_ori_for_school").isEmpty() ? jo.getString("mob_ori_for_school") : null,
                    !jo.isNull("mob_ori_school") &&  !jo.getString("mob_ori_school").isEmpty() ? jo.getString("mob_ori_school") : null,
                    "", jo.optString("mob_event_name").trim(),
                    jo.optString("mob_toward_records"), jo.optString("mob_conference_standing"),
                    "");
            // mob_msg is the only mandatory key in the reply; without it the whole call reports
            // code 2 even if the score fields parsed.
            objectResult.user = new GameResult(jo.getString("mob_msg"), obj);
            objectResult.success = true;

        } catch (Exception e) {
            reportError(e);
        }
        return  objectResult;
    }

    /**
     * Builds one AttendanceDay per calendar date from start to end and puts into each day the
     * events whose date matches. mob_show_all is always sent as "1". Both date arguments must be
     * in yyyy-MM-dd form or parsing throws ParseException, which reportListError reports as code
     * 4.
     */
    public UserListResult getPublicCalendarList(String conf_genie, String mob_school_id, String mob_agl, String mob_start_date, String mob_end_date, String mob_category_id) {

        try {
            // No locale is given, so this parser uses the device default. That is harmless for the
            // all-digit yyyy-MM-dd pattern.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_agl", mob_agl);
            params.put("mob_start_date", mob_start_date);
            params.put("mob_end_date", mob_end_date);
            params.put("mob_category_id", mob_category_id);
            params.put("mob_show_all", "1");

            JSONArray jsonArray = (JSONArray) parseResponse(request("mobGetPublicCalendarListBySchoolId", params));

            List<java.util.Date> dates;
            // Equal start and end (compared ignoring case) give a one-day list without calling
            // AppUtils.datesBetween.
            if(mob_start_date.equalsIgnoreCase(mob_end_date)) {
                dates = new ArrayList<>();
                dates.add(dateFormat.parse(mob_start_date));
            } else {
                java.util.Date startDate = dateFormat.parse(mob_start_date);
                java.util.Date endDate = dateFormat.parse(mob_end_date);
                dates = AppUtils.datesBetween(startDate, endDate);
            }

            // Day labels and event dates share this US-locale pattern: full weekday name, short
            // month, two-digit day and year. mob_event_date in the reply must use the same form,
            // or parse throws and the whole list fails with code 4.
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("EEEE, MMM dd, y", Locale.US);

            for (java.util.Date date : dates) {
                String currentDay = dateFormat2.format(date);
                AttendanceDay attendanceDay = new AttendanceDay(currentDay);
                // Each day scans the full reply and re-parses every event date, so the work is
                // days times events. For a 7-day range and 20 events, that is 140 parses.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo1 = jsonArray.getJSONObject(i);
                    java.util.Date eventDate = dateFormat2.parse(jo1.optString("mob_event_date"));
                    // Both sides come from day-precision patterns and parse to midnight in the
                    // default time zone, so compareTo is 0 only when the event falls on that exact
                    // calendar day.
                    if (eventDate.compareTo(date) == 0) {
                        attendanceDay.events.add(new MobCalendarObj(jo1));
                    }
                }
                // A day with no events gets a single null entry instead of staying empty, so
                // consumers of AttendanceDay.events must handle a null element.
                if (attendanceDay.events.size() == 0) {
                    attendanceDay.events.add(null);
                }
                listResult.users.add(attendanceDay);
            }
            listResult.success = true;
            // flag tells the caller the list came from the cache after a network failure. It is
            // true whenever networkError was set on this instance, including by an earlier call.
            listResult.flag = networkError != null;

        } catch (Exception e) {
            reportListError(e);
        }
        return listResult;
    }

    /**
     * Uploads a roster picture, passed as a string in mob_image, and on http_code "200" turns the
     * data field into a MobRosterPersonalPicObj with Gson.
     */
    public UserResult saveRosterPersonelPic(String conf_genie, String mob_school_id, String mob_student_id, String mob_activity_id, String mob_gender_id, String mob_level_id, String mob_school_year, String mob_user_id, String mob_image){
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_student_id", mob_student_id);
            params.put("mob_activity_id", mob_activity_id);
            params.put("mob_gender_id", mob_gender_id);
            params.put("mob_level_id", mob_level_id);
            params.put("mob_school_year", mob_school_year);
            params.put("mob_user_id", mob_user_id);
            params.put("mob_image", mob_image);

            JSONObject jo = (JSONObject) parseResponse(request("mobRosterPersonelPicSave", params));
            // http_code is compared as text, so a numeric 200 also matches because getString
            // converts numbers. Any other code sets success to false without setting a message or
            // code.
            if (jo.getString("http_code").equals("200")){
                Gson gson = new Gson();
                MobRosterPersonalPicObj obj = gson.fromJson(jo.getString("data"), MobRosterPersonalPicObj.class);
                objectResult.user = obj;
                objectResult.success = true;
            } else{
                objectResult.success = false;
            }

        } catch (Exception e) {
            reportError(e);
        }

        return  objectResult;
    }

    /**
     * Submits a rating per question for one official. Each PostRatingModel becomes an object with
     * question_id, rating as a string, and reason inside mob_ratings.
     */
    public BaseResult submitOfficialRating(String mob_conf_genie, String mob_school_id, String mob_event_id, String mob_coach_id,
                                           String mob_official_id, String mob_comment,
                                           List<PostRatingModel>lists){
        try {
            JSONObject params = new JSONObject();
            params.put("mob_conf_genie", mob_conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_event_id", mob_event_id);
            params.put("mob_coach_id", mob_coach_id);
            params.put("mob_official_id", mob_official_id);
            params.put("mob_comment", mob_comment);
            JSONArray arr= new JSONArray();
            for (PostRatingModel item : lists) {
                JSONObject body = new JSONObject();
                body.put("question_id", item.questionId);
                body.put("rating", String.valueOf(item.getRating()));
                body.put("reason", item.getReason());
                arr.put(body);
            }
            params.put("mob_ratings", arr);
            // The raw reply is parsed here directly instead of through parseResponse. An empty
            // reply or an array reply makes the JSONObject constructor throw, and the "Service not
            // found" check is not applied.
            String s = requestWithBody("mobRVSubmitOfficialCoachRate", params);
            JSONObject json_object  = new JSONObject(s);
            // msg_error in the reply marks failure and is returned with the fixed code 401.
            // Otherwise success means mob_status is exactly "success", compared case-sensitively.
            if (json_object.has("msg_error")) {
                return new BaseResult(false, 401, json_object.optString("msg_error"));
            } else {
                return new BaseResult(json_object.optString("mob_status").equals("success"), 0, json_object.optString("mob_message"));
            }

        } catch (Exception e) {
            // Exceptions are recorded on listResult, not objectResult, and the method then returns
            // null. A caller that gets null must read listResult for the code and message.
            reportListError(e);
        }
        return null;
    }
    /**
     * Changes one existing rating by its id. Only success is set from mob_status (compared
     * ignoring case); objectResult.user is left as it was.
     */
    public UserResult editOfficialRating(String mob_conf_genie, String mob_school_id, String mob_event_id, String mob_coach_id,
                                                String mob_rating_id, String mob_reason, String mob_rating, String mob_official_id){
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", mob_conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_event_id", mob_event_id);
            params.put("mob_coach_id", mob_coach_id);
            params.put("mob_rating_id", mob_rating_id);
            params.put("mob_reason", mob_reason);
            params.put("mob_rating", mob_rating);
            params.put("mob_official_id", mob_official_id);

            JSONObject jo = (JSONObject) parseResponse(request("mobRVEditOfficialCoachRate", params));
            objectResult.success = jo.getString("mob_status").equalsIgnoreCase("success");

        } catch (Exception e) {
            reportError(e);
        }

        return  objectResult;
    }

    /**
     * Removes a roster picture. Both http_code "200" and "404" count as success, so a reply saying
     * there was nothing to remove is not reported as an error.
     */
    public UserResult removeRosterPersonelPic(String conf_genie, String mob_school_id, String mob_student_id, String mob_activity_id, String mob_gender_id, String mob_level_id, String mob_school_year, String mob_user_id){
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_student_id", mob_student_id);
            params.put("mob_activity_id", mob_activity_id);
            params.put("mob_gender_id", mob_gender_id);
            params.put("mob_level_id", mob_level_id);
            params.put("mob_school_year", mob_school_year);
            params.put("mob_user_id", mob_user_id);

            JSONObject jo = (JSONObject) parseResponse(request("mobRosterPersonelPicRemove", params));
            objectResult.success = jo.getString("http_code").equals("200") || jo.getString("http_code").equals("404");

        } catch (Exception e) {
            reportError(e);
        }
        return  objectResult;
    }

    /**
     * Lists school years as StringTriple values of id, name and current flag. All three keys are
     * required for every element.
     */
    public UserListResult getSchoolYears(String conf_genie, String mob_school_id, String mob_user_id) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_user_id", mob_user_id);

            JSONArray jsonArray = (JSONArray) parseResponse(request("mobGetMCOptionSchoolYear", params));
            for(int i = 0; i< jsonArray.length(); i++){
                JSONObject jo = jsonArray.getJSONObject(i);
                StringTriple item = new StringTriple(jo.getString("mob_mc_school_year_id"), jo.getString("mob_mc_school_year_name"), jo.getString("mob_mc_school_year_current"));
                listResult.users.add(item);
            }
            listResult.success = true;

        } catch (Exception e) {
            reportListError(e);
        }

        return listResult;
    }

    /**
     * Same shape as getSchoolYears but for seasons within one school year.
     */
    public UserListResult getMcSeasons(String conf_genie, String mob_school_id, String mob_user_id, String mob_mc_school_year_id) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_user_id", mob_user_id);
            params.put("mob_mc_school_year_id", mob_mc_school_year_id);

            Object obj = parseResponse(request("mobGetMCOptionSeason", params));
            // The endpoint can answer with an object instead of the list. That object's msg_error
            // is thrown as the exception message so reportListError stores it with code 4. If
            // msg_error is absent, optString gives "" and the generic unknown string is used
            // instead.
            if(obj instanceof JSONArray){
                JSONArray jsonArray = (JSONArray)obj;
                for(int i = 0; i< jsonArray.length(); i++){
                    JSONObject jo = jsonArray.getJSONObject(i);
                    StringTriple item = new StringTriple(jo.getString("mob_mc_season_id"), jo.getString("mob_mc_season_name"), jo.getString("mob_mc_season_current"));
                    listResult.users.add(item);
                }
                listResult.success = true;
            } else {
                JSONObject jsonObject = (JSONObject)obj;
                throw new Exception(jsonObject.optString("msg_error"));
            }
        } catch (Exception e) {
            reportListError(e);
        }

        return listResult;
    }

    /**
     * Fetches teams and activities together and returns them as one ItemLists pair built from the
     * teams and school arrays. Both arrays are required.
     */
    public UserResult getMcTeams(String conf_genie, String mob_school_id, String mob_user_id, String mob_mc_school_year_id, String mob_mc_season_id, String mob_coach_id) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_user_id", mob_user_id);
            params.put("mob_mc_school_year_id", mob_mc_school_year_id);
            params.put("mob_mc_season_id", mob_mc_season_id);
            params.put("mob_coach_id", mob_coach_id);

            Object obj = parseResponse(request("mobGetMCOptionTeam", params));
            if(obj instanceof JSONObject){
                JSONObject jo = (JSONObject) obj;
                ArrayList<NameValuePair> groups = new ArrayList<>();
                ArrayList<IdLabelPair> accounts = new ArrayList<>();

                JSONArray jsonArray0 = jo.getJSONArray("teams");
                JSONArray jsonArray1 = jo.getJSONArray("school");
                for(int i = 0; i< jsonArray0.length(); i++){
                    JSONObject jo1 = jsonArray0.getJSONObject(i);
                    // The regex replaces every run of "n/a" tokens, in any case and with
                    // surrounding spaces, by one space. For example, "Varsity N/A Boys" becomes
                    // "Varsity Boys" and "JV n/a" becomes "JV " with a trailing space. Nothing is
                    // trimmed afterwards.
                    NameValuePair item1 = new NameValuePair(jo1.getString("mob_mc_team_id"), jo1.getString("mob_mc_team_name").replaceAll("( *([nN]/[aA])+ *)+", " "));
                    groups.add(item1);
                }

                for(int i = 0; i< jsonArray1.length(); i++){
                    JSONObject jo2 = jsonArray1.getJSONObject(i);
                    IdLabelPair item2 = new IdLabelPair(jo2.getString("mob_mc_activity_id"), jo2.getString("mob_mc_activity_name"));
                    accounts.add(item2);
                }

                objectResult.user = new ItemLists(groups, accounts);
                objectResult.success = true;
            } else {
                // An array reply means no teams for this account. It is a plain failure with code
                // 0 and a fixed English message rather than an exception.
                objectResult.success = false;
                objectResult.code = 0;
                objectResult.message = "no related team for this account";
            }
        } catch (Exception e) {
            reportError(e);
        }

        return objectResult;
    }

    /**
     * Fetches one page of contacts, selected by the page argument. worksheet true sends
     * mob_worksheet "all" and false sends an empty string.
     */
    public UserListResult getMcContacts(String conf_genie, String mob_school_id, String mob_coach_id, String mob_notify_type_id, String mob_address_book_type_id, String mob_other_type_id, String mob_season_id, String mob_school_year, String mob_so_activity_id, String mob_team_list, String mob_worksheet_id, String mob_page, boolean worksheet) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_notify_type_id", mob_notify_type_id);
            params.put("mob_address_book_type_id", mob_address_book_type_id);
            params.put("mob_other_type_id", mob_other_type_id);
            params.put("mob_season_id", mob_season_id);
            params.put("mob_school_year", mob_school_year);
            params.put("mob_so_activity_id", mob_so_activity_id);
            params.put("mob_team_list", mob_team_list);
            params.put("mob_worksheet_id", mob_worksheet_id);
            params.put("mob_page", mob_page);
            params.put("mob_coach_id", mob_coach_id);
            params.put("mob_worksheet", worksheet ? "all" : "");

            JSONObject jo = (JSONObject) parseResponse(request("mobGetMCContacts", params));

            // success follows the reply's own code field: only "200" succeeds, and getString
            // converts a numeric code to text first. The same value is copied as an int into
            // listResult.code, with 0 if it cannot be read.
            listResult.success = jo.getString("code").equals("200");
            listResult.code = jo.optInt("code");
            // paging values must be present, but are not kept
            jo.getInt("count");
            jo.getInt("total");
            jo.getInt("page");
            jo.getInt("page_last");
            // data must be an array. Each contact field is read with optString, so a missing field
            // becomes "" instead of failing the list.
            JSONArray jarr = jo.getJSONArray("data");

            for(int i=0; i<jarr.length(); i++){
                JSONObject jo1 = jarr.getJSONObject(i);
                MobMCContactObj obj = new MobMCContactObj(jo1.optString("mob_contact_id"), jo1.optString("mob_contact_first_name"), jo1.optString("mob_contact_last_name"), jo1.optString("mob_contact_email"), jo1.optString("mob_contact_mobile_phone"), jo1.optString("mob_contact_type"), jo1.optString("mob_contact_type_id"));
                listResult.users.add(obj);
            }
        } catch (Exception e) {
            reportListError(e);
        }

        return listResult;
    }

    /**
     * Sends an email with an optional attachment passed as strings and wraps the reply's status
     * text in SendStatus. success is true whenever status was present, whatever its value.
     */
    public UserResult sendMcEmail(String conf_genie, String mob_school_id, String mob_user_id, String mob_mc_email_from, String mob_mc_email_to, String mob_mc_email_subject, String mob_mc_email_message, String mob_mc_email_attachment, String mob_mc_email_filename, String mob_mc_email_content, String mob_mc_email_mime) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_user_id", mob_user_id);
            params.put("mob_mc_email_from", mob_mc_email_from);
            params.put("mob_mc_email_to", mob_mc_email_to);
            params.put("mob_mc_email_subject", mob_mc_email_subject);
            params.put("mob_mc_email_message", mob_mc_email_message);
            params.put("mob_mc_email_attachment", mob_mc_email_attachment);
            params.put("mob_mc_email_filename", mob_mc_email_filename);
            params.put("mob_mc_email_content", mob_mc_email_content);
            params.put("mob_mc_email_mime", mob_mc_email_mime);

            JSONObject jo = (JSONObject) parseResponse(request("mobSendMCEmail", params));
            objectResult.user = new SendStatus(jo.getString("status"));

            objectResult.success = true;

        } catch (Exception e) {
            reportError(e);
        }
        return  objectResult;
    }

    /**
     * Lists conference schools as MobOpponentObj with id, name and abbreviation. Every element
     * must carry all three keys.
     */
    public UserListResult getConfSchools(String mob_school_id, String conf_genie) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_school_id", mob_school_id);
            params.put("mob_conf_genie", conf_genie);

            JSONArray jsonArray = (JSONArray) parseResponse(request("mobGetConfSchoolBySchoolId", params));
            for(int i=0; i<jsonArray.length(); i++){
                JSONObject jo = jsonArray.getJSONObject(i);
                MobOpponentObj obj = new MobOpponentObj(jo.getString("mob_school_id"), jo.getString("mob_school_name"), jo.getString("mob_school_abbr"));
                listResult.users.add(obj);
            }
            listResult.success = true;

        } catch (Exception e) {
            reportListError(e);
        }
        return listResult;
    }

    /**
     * Identical parsing to getConfSchools against the non-conference endpoint.
     */
    public UserListResult getNonConfSchools(String mob_school_id, String conf_genie) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_school_id", mob_school_id);
            params.put("mob_conf_genie", conf_genie);

            JSONArray jsonArray = (JSONArray) parseResponse(request("mobGetNonConfSchoolBySchoolId", params));
            for(int i=0; i<jsonArray.length(); i++){
                JSONObject jo = jsonArray.getJSONObject(i);
                MobOpponentObj obj = new MobOpponentObj(jo.getString("mob_school_id"), jo.getString("mob_school_name"), jo.getString("mob_school_abbr"));
                listResult.users.add(obj);
            }
            listResult.success = true;

        } catch (Exception e) {
            reportListError(e);
        }

        return listResult;
    }

    /**
     * Loads an event's official-rating summary plus per-coach entries into a
     * MobOfficialRatingStatusObj.
     */
    public UserResult getOfficialRatingStatus(String mob_conf_genie, String mob_school_id, String mob_event_id, String mob_coach_id) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", mob_conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_event_id", mob_event_id);
            params.put("mob_coach_id", mob_coach_id);
            JSONObject jsonObject = (JSONObject) parseResponse(request("mobRVGetListOfficialRatingStatusByEventId", params));
            // optInt returns 0 when code is missing, so only an explicit code of 400 or more is
            // treated as an error. That error carries the reply's message into reportError as code
            // 4.
            if (jsonObject.optInt("code") >= 400) {
                throw new Exception(jsonObject.optString("message"));
            }
            ArrayList<MobOfficialRatingStatusObj.CoachData> coachDatas = new ArrayList<>();
            // mob_coach_data is optional and leaves an empty list when absent. When present, each
            // entry needs all five fields, with the id as a long and the average as a double.
            if (jsonObject.has("mob_coach_data")) {
                JSONArray json_coachDatas = jsonObject.getJSONArray("mob_coach_data");
                for (int i = 0; i < json_coachDatas.length(); i++) {
                    JSONObject json_coachData = json_coachDatas.getJSONObject(i);
                    coachDatas.add(new MobOfficialRatingStatusObj.CoachData(
                            json_coachData.getLong("mob_coach_id"),
                            json_coachData.getString("mob_coach_first_name"),
                            json_coachData.getString("mob_coach_last_name"),
                            json_coachData.getString("mob_status"),
                            json_coachData.getDouble("mob_average_rating")
                    ));
                }
            }
            // Top-level fields use opt readers, so missing values become 0, "" or NaN for the
            // average instead of failing the call.
            objectResult.user = new MobOfficialRatingStatusObj(
                    jsonObject.optInt("mob_rv_event_id"),
                    jsonObject.optString("mob_as_event_id"),
                    jsonObject.optString("mob_status"),
                    jsonObject.optDouble("mob_average_rating"),
                    coachDatas
            );
            objectResult.success = true;
        } catch (Exception e) {
            reportError(e);
        }
        return objectResult;
    }

    /**
     * Returns one DateItem per date the server lists for the month. Each date must be yyyy-MM-dd
     * or the ParseException ends the list with code 4.
     */
    public UserListResult getDateListByMonth(String conf_genie, String mob_school_id, String mob_year_month) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_year_month", mob_year_month);

            JSONArray array = (JSONArray) parseResponse(request("mobGetDateListByMonth", params));

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            for(int i = 0; i< array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                DateItem item = new DateItem(dateFormat.parse(jo.getString("date")));
                listResult.users.add(item);
            }
            listResult.success = true;

        } catch (Exception e) {
            reportListError(e);
        }

        return listResult;
    }

    /**
     * Lists schedules for the given user, with season and type taken as required strings and an
     * empty final argument.
     */
    public UserListResult getScheduleListByAd(String conf_genie, String mob_school_id, String mob_user_id) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_user_id", mob_user_id);

            JSONArray jsonArray = (JSONArray) parseResponse(request("mobGetScheduleListByAD", params));
            for(int i=0; i<jsonArray.length(); i++){
                JSONObject jo = jsonArray.getJSONObject(i);
                ScheduleItem item = new ScheduleItem(jo.toString(), jo.getString("mob_schedule_id"), jo.getString("mob_schedule_name"), jo.getString("mob_agl"), jo.getString("mob_school_year"), jo.getString("mob_season"), jo.getString("type"), "");
                listResult.users.add(item);
            }
            listResult.success = true;

        } catch (Exception e) {
            reportListError(e);
        }
        return listResult;
    }

    /**
     * Lists schedules for a coach. It strips "n/a" runs from names with the same regex as
     * getMcTeams, and reads season, type, attendance permission and school id with optString so
     * they may be absent.
     */
    public UserListResult getScheduleListByCoach(String conf_genie, String mob_coach_id) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_coach_id", mob_coach_id);
            params.put("mob_conf_genie", conf_genie);

            JSONArray jsonArray = (JSONArray) parseResponse(request("mobGetScheduleListByCoach", params));
            for(int i=0; i<jsonArray.length(); i++){
                JSONObject jo = jsonArray.getJSONObject(i);
                ScheduleItem item = new ScheduleItem(jo.toString(), jo.getString("mob_schedule_id"), jo.getString("mob_schedule_name").replaceAll("( *([nN]/[aA])+ *)+", " "), jo.getString("mob_agl"), jo.getString("mob_school_year"), jo.optString("mob_season"), jo.optString("type"), "", "", jo.optString("mob_take_attendance_allowed"), jo.optString("mob_school_id"));
                listResult.users.add(item);
            }
            listResult.success = true;

        } catch (Exception e) {
            reportListError(e);
        }
        return listResult;
    }

    /**
     * Builds School2 entries, passing the request's own mob_school_id and conf_genie instead of
     * values from the reply. Every listed key is required, and the module flags must read as ints.
     */
    public UserListResult getSchoolDetails(String conf_genie, String mob_school_id) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);

            JSONArray jsonArray = (JSONArray) parseResponse(request("mobGetSchoolDetailsBySchoolId", params));
            for(int i=0; i<jsonArray.length(); i++){
                JSONObject jo = jsonArray.getJSONObject(i);
                School2 item = new School2(jo.toString(), mob_school_id, jo.getString("mob_school_name"), jo.getString("mob_school_url"), jo.getString("mob_roster_status"), jo.getString("mob_score_status"), jo.getString("mob_conf_name"), jo.getString("mob_state"), conf_genie, jo.getInt("mob_has_vnn"),  jo.getString("mob_vnn_id"),  jo.getString("mob_vnn_site_url"),  jo.getString("mob_vnn_ticket_url"),  jo.getString("mob_vnn_rau_url"),  jo.getString("mob_vnn_video_url"),  jo.getInt("mob_vnn_news_module"),  jo.getInt("mob_vnn_gallery_module"),  jo.getInt("mob_vnn_scores_module"));
                listResult.users.add(item);
            }
            listResult.success = true;

        } catch (Exception e) {
            reportListError(e);
        }
        return listResult;
    }

    /**
     * Reports only whether the first element of the reply has a non-empty mob_rosters array, with
     * no user object. An empty reply, a missing key or an empty roster gives success false without
     * a message. A non-array mob_rosters value throws and gives code 2.
     */
    public UserResult getCoopRosterList(String conf_genie, String mob_school_id, String mob_agl, String mob_roster_school_id) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_agl", mob_agl);
            params.put("mob_roster_school_id", mob_roster_school_id);
            JSONArray jsonArray = (JSONArray) parseResponse(request("mobGetCoopRosterListByAgl", params));
            if (jsonArray.length() > 0) {
                if (jsonArray.getJSONObject(0).has("mob_rosters")) {
                    JSONArray array = jsonArray.getJSONObject(0).getJSONArray("mob_rosters");
                    objectResult.success = array.length() > 0;
                } else {
                    objectResult.success = false;
                }
            } else {
                objectResult.success = false;
            }
        } catch (Exception e) {
            reportError(e);
        }
        return objectResult;
    }

    /**
     * Same check as getCoopRosterList against the public endpoint.
     */
    public UserResult getPublicCoopRosterList(String conf_genie, String mob_school_id, String mob_agl, String mob_roster_school_id) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_agl", mob_agl);
            params.put("mob_roster_school_id", mob_roster_school_id);
            JSONArray jsonArray = (JSONArray) parseResponse(request("mobGetPublicCoopRosterListByAgl", params));
            if (jsonArray.length() > 0) {
                if (jsonArray.getJSONObject(0).has("mob_rosters")) {
                    JSONArray array = jsonArray.getJSONObject(0).getJSONArray("mob_rosters");
                    objectResult.success = array.length() > 0;
                } else {
                    objectResult.success = false;
                }
            } else {
                objectResult.success = false;
            }
        } catch (Exception e) {
            reportError(e);
        }
        return objectResult;
    }

    /**
     * Like getAglRoster but adds mob_take_attendance_allowed, which is required on every element.
     */
    public UserListResult getAglAttendance(String conf_genie, String mob_school_id, String mob_category_id, String mob_user_id) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_category_id", mob_category_id);
            params.put("mob_user_id", mob_user_id);

            JSONArray jsonArray = (JSONArray) parseResponse(request("mobGetAGLAttendanceBySchoolId", params));
            for(int i=0; i<jsonArray.length(); i++){
                JSONObject jo = jsonArray.getJSONObject(i);
                ScheduleItem item = new ScheduleItem(jo.toString(), jo.getString("mob_schedule_id"), jo.getString("mob_schedule_name"), jo.getString("mob_agl"), jo.getString("mob_school_year"), jo.getString("mob_is_so"),  jo.getString("mob_is_c_nc"), jo.getString("mob_is_roster"), jo.getString("mob_roster_school_id"), jo.getString("mob_take_attendance_allowed"));
                listResult.users.add(item);
            }
            listResult.success = true;

        } catch (Exception e) {
            reportListError(e);
        }
        return listResult;
    }

    /**
     * Builds an ActivityRoster from the first element of the reply, keeping the raw response text
     * for the caller.
     */
    public UserResult getPublicRosterList(String conf_genie, String mob_school_id, String mob_agl, String mob_roster_school_id){
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_agl", mob_agl);
            params.put("mob_roster_school_id", mob_roster_school_id);

            String response = request("mobGetPublicRosterListByAgl", params);
            JSONArray jsonArr = (JSONArray) parseResponse(response);
            // empty json array: no roster
            if(jsonArr.length() == 0) {
                // Empty roster placeholder: empty text and list, null staff and blank coach
                // fields, still counted as success.
                objectResult.user = new ActivityRoster("", new ArrayList<Object>(), null, "", "", "", "", "");
            }else {
                JSONObject jsonObject = jsonArr.getJSONObject(0);
                ArrayList<Object> rosterList = new ArrayList<>();

                if (!jsonObject.isNull("mob_rosters")) {
                    // optString returns mob_rosters as text whether the server sent an array or a
                    // string holding one, so re-parsing it with the JSONArray constructor handles
                    // both forms. Each person's fields are optional.
                    String rosterData = jsonObject.optString("mob_rosters");
                    if (!rosterData.equals("")) {
                        JSONArray array = new JSONArray(rosterData);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject rObject = array.getJSONObject(i);
                            rosterList.add(new MobRosterPeopleObj(rObject.optString("mob_roster_name"), rObject.optString("mob_roster_number"), rObject.optString("mob_roster_position"), rObject.optString("mob_roster_grade"), rObject.optString("mob_roster_height"), rObject.optString("mob_roster_weight"), rObject.optString("mob_url_picture")));
                        }
                    }
                }

                ArrayList<Staff> staffList = null;
                if (!jsonObject.isNull("mob_staff")) {
                    String staffData = jsonObject.optString("mob_staff");
                    // The TypeToken keeps the generic element type so Gson builds Staff objects
                    // instead of untyped maps. staffList stays null when mob_staff is null or
                    // missing.
                    Type type = new TypeToken<ArrayList<Staff>>() {}.getType();
                    staffList = new Gson().fromJson(staffData, type);
                }

                // Coach fields are null when missing or JSON null. The two trailing "" arguments
                // are fixed blanks this endpoint does not supply.
                objectResult.user = new ActivityRoster(
                        response,
                        rosterList,
                        staffList,
                        jsonObject.isNull("mob_HeadCoach") ? null : jsonObject.getString("mob_HeadCoach"),
                        jsonObject.isNull("mob_AssistantCoach") ? null : jsonObject.getString("mob_AssistantCoach"),
                        jsonObject.isNull("mob_AthleticTrainers") ? null : jsonObject.getString("mob_AthleticTrainers"),
                        "",""
                );

            }
            objectResult.success = true;

        } catch (Exception e) {
            reportError(e);
        }
        return objectResult;
    }

    /**
     * Fetches eligibility fields for one student. The config value is sent under the key mob_genie
     * here, unlike the mob_conf_genie key other methods use.
     */
    public UserResult getEligibilityInfo(String mob_school_id, String mob_genie, String usid, String mob_user_permission, String mob_school_sy, String mob_student_id){
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_school_id", mob_school_id);
            params.put("mob_genie", mob_genie);
            params.put("mob_user_id", usid);
            params.put("mob_user_permission", mob_user_permission);
            params.put("mob_school_sy", mob_school_sy);
            params.put("mob_student_id", mob_student_id);

            JSONObject jo = (JSONObject) parseResponse(request("mobGetSEIByStudentId", params));
            JSONArray jsonArr = jo.getJSONArray("mob_eligibility_info");

            MobEligibilityInfoObj obj = new MobEligibilityInfoObj();
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject item = jsonArr.getJSONObject(i);
                String value = item.optString("value");
                // Only entries with a real value are kept: an empty value or the literal text "[]"
                // is dropped. For example, values "3.2" and "[]" yield one DynamicInfo, for the
                // first entry.
                if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("[]")) {
                    String key = item.optString("name");
                    MobEligibilityInfoObj.DynamicInfo dynamicInfo = obj.new DynamicInfo(key, value, true);
                    obj.dynamicInfos.add(dynamicInfo);
                }
            }
            obj.dynamicInfos.isEmpty();
            objectResult.user = obj;
            objectResult.success = true;

        } catch (Exception e) {
            reportError(e);
        }
        return objectResult;
    }

    /**
     * Lists activities as PermittedActivity items with the raw JSON text, id and name.
     */
    public UserListResult getActivityList(String conf_genie, String mob_school_id) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);

            JSONArray jsonArray = (JSONArray) parseResponse(request("mobGetActivityList", params));
            for(int i=0; i<jsonArray.length(); i++){
                JSONObject jo = jsonArray.getJSONObject(i);
                PermittedActivity item = new PermittedActivity(jo.toString(), jo.getString("mob_activity_id"), jo.getString("mob_activity_name"));
                listResult.users.add(item);
            }
            listResult.success = true;

        } catch (Exception e) {
            reportListError(e);
        }
        return listResult;
    }

    /**
     * Groups a page of events (offset and limit) into AttendanceDay buckets by mob_event_date.
     * Elements with an empty date are skipped.
     */
    public UserListResult getCalendarListVertical(String conf_genie, String mob_school_id, String mob_agl, String mob_start_date, String mob_offset, String mob_limit, String mob_user_id, String mob_lower_school_id, String mob_date_orientation) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_conf_genie", conf_genie);
            params.put("mob_school_id", mob_school_id);
            params.put("mob_agl", mob_agl);
            params.put("mob_start_date", mob_start_date);
            params.put("mob_offset", mob_offset);
            params.put("mob_limit", mob_limit);
            params.put("mob_user_id", mob_user_id);
            params.put("mob_lower_school_id", mob_lower_school_id);
            params.put("mob_date_orientation", mob_date_orientation);

            JSONArray jsonArray = (JSONArray) parseResponse(request("mobGetCalendarListVerticalBySchoolId", params));
            AttendanceDay calendarListVertical = null;
            String tempDate = "";

            for(int i=0; i<jsonArray.length(); i++){
                JSONObject jo = jsonArray.getJSONObject(i);
                if(!jo.optString("mob_event_date").equals("") ){
                    // A new bucket starts whenever the date differs from the previous dated
                    // element, so grouping depends on the server sending events in date order.
                    // Dates A, A, B give two buckets of 2 and 1, but A, B, A gives three buckets.
                    if(!jo.optString("mob_event_date").equals(tempDate)){
                        if(calendarListVertical == null) {
                            calendarListVertical = new AttendanceDay(jo.optString("mob_event_date"));
                        }else{
                            listResult.users.add(calendarListVertical);
                            calendarListVertical = new AttendanceDay(jo.optString("mob_event_date"));
                        }
                    }
                    MobCalendarObj obj = new MobCalendarObj(jo);
                    // Each event is tagged with the requested agl, since the reply elements are
                    // not read for it here.
                    obj.agl = mob_agl;
                    calendarListVertical.events.add(obj);
                    // Closes the open bucket when the last element is dated; otherwise the check
                    // after the loop does it.
                    if (i == jsonArray.length() - 1) {
                        listResult.users.add(calendarListVertical);
                    }
                    tempDate = jo.optString("mob_event_date");
                }
            }
            // Adds the still-open bucket when the final element had no date, which the in-loop
            // check misses. With an empty reply the null check short-circuits, so
            // getJSONObject(-1) is never reached.
            if (calendarListVertical != null && jsonArray.getJSONObject(jsonArray.length() - 1).optString("mob_event_date").equals("")) {
                listResult.users.add(calendarListVertical);
            }
            listResult.success = true;

        } catch (Exception e) {
            reportListError(e);
        }
        return listResult;
    }

    /**
     * Reads score settings for an agl. mob_low_score_win is always sent as "0", and "0" is also
     * the default for use-points and points-standing.
     */
    public UserResult getScoreSettings(String conf_genie, String mob_request_type, String mob_points_standing, String mob_user_id, String mob_agl, String mob_use_points){
        String mob_use_points0 = "0";
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mob_request_type", mob_request_type);
            params.put("mob_points_standing", mob_points_standing);
            params.put("mob_user_id", mob_user_id);
            params.put("mob_agl", mob_agl);
            params.put("mob_low_score_win", "0");
            params.put("mob_use_points", mob_use_points);
            params.put("mob_conf_genie", conf_genie);

            JSONObject jo = (JSONObject) parseResponse(request("mobInputScoreSetting", params));
            // A "not found" reply is turned into a successful default: the message becomes
            // "success" and use-points becomes "0" whatever was passed in. mob_low_score_win and
            // mob_points_standing must still be present, or the call fails with code 2.
            if(jo.getString("mob_msg").equalsIgnoreCase("not found")){
                objectResult.user = new ScoreSetting("success", jo.getString("mob_low_score_win"), mob_use_points0, jo.getString("mob_points_standing"));
            } else {
                // JSON null values become null for the message and low-score flag, and "0" for
                // use-points and points-standing.
                objectResult.user = new ScoreSetting(jo.isNull("mob_msg") ? null : jo.getString("mob_msg"), jo.isNull("mob_low_score_win") ? null : jo.getString("mob_low_score_win"), jo.isNull("mob_use_points") ? mob_use_points0 : jo.getString("mob_use_points"), jo.isNull("mob_points_standing") ? mob_use_points0 : jo.getString("mob_points_standing"));
            }
            objectResult.success = true;

        } catch (Exception e) {
            reportError(e);
        }
        return objectResult;
    }

    //  check if the network data is json format
    public final boolean isValidJson(String body){
        try {
            new JSONObject(body);
        } catch (JSONException e) {
            try {
                new JSONArray(body);
            } catch (JSONException ejson) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps an exception to a failure on objectResult. The checks are ordered so that
     * SocketTimeoutException and FileNotFoundException, both IOException subclasses, are matched
     * before the general IOException case. Codes: 2 parse, 3 timeout, 5 file not found (with the
     * parse message), 1 no connection, 4 other.
     */
    public final void reportError(Exception e) {
        try {
            if (e instanceof JSONException) {
                e.getMessage();
                objectResult.setFailure(2, context.getString(R.string.parse_failed));
            } else if (e instanceof SocketTimeoutException) {
                e.getMessage();
                objectResult.setFailure(3, context.getString(R.string.timeout));
            } else if (e instanceof FileNotFoundException) {
                e.getMessage();
                objectResult.setFailure(5, context.getString(R.string.parse_failed));
            } else if (e instanceof IOException) {
                e.getMessage();
                objectResult.setFailure(1, context.getString(R.string.no_connection));
            } else {
                e.getMessage();
                // Other exceptions keep their own message when it is non-empty, which is how
                // methods that throw new Exception with a server text pass it to the caller. An
                // empty or null message falls back to the unknown string.
                if(e.getMessage() != null && !e.getMessage().isEmpty())
                    objectResult.setFailure(4, e.getMessage());
                else
                    objectResult.setFailure(4, context.getString(R.string.unknown));
            }
        } catch (Exception ee) {
            // Reached when building the message itself fails, such as when context is null and
            // getString throws. The result is code 4 with the original exception's raw message.
            if (objectResult == null) {
                objectResult = new UserResult();
            }
            ee.getMessage();
            objectResult.setFailure(4, e.getMessage());
        }
    }

    /**
     * Same mapping as reportError, applied to listResult; submitOfficialRating also uses it.
     */
    public final void reportListError(Exception e) {
        try {
            if (e instanceof JSONException) {
                e.getMessage();
                listResult.setFailure(2, context.getString(R.string.parse_failed));
            } else if (e instanceof SocketTimeoutException) {
                e.getMessage();
                listResult.setFailure(3, context.getString(R.string.timeout));
            } else if (e instanceof FileNotFoundException) {
                e.getMessage();
                listResult.setFailure(5, context.getString(R.string.parse_failed));
            } else if (e instanceof IOException) {
                e.getMessage();
                listResult.setFailure(1, context.getString(R.string.no_connection));
            } else {
                e.getMessage();
                if(e.getMessage() != null && !e.getMessage().isEmpty())
                    listResult.setFailure(4, e.getMessage());
                else
                    listResult.setFailure(4, context.getString(R.string.unknown));
            }

        } catch (Exception ee) {
            // Fallback for a failure while building the message, such as a null context. It
            // records code 4 with the original exception's message on listResult.
            if (listResult == null) {
                listResult = new UserListResult();
            }
            ee.getMessage();
            listResult.setFailure(4, e.getMessage());
        }
    }

    /**
     * Sends form parameters and returns the body text, using the cache when a context exists. The
     * cache key is the path plus params.toString(), so any differing parameter value gets its own
     * entry.
     */
    public final String request(String path, Map<String, String> params) throws IOException {
        if(context == null){
            return BackendHttpClient.getInstance(context).sendRequest(path, params);
        }else {
            String bodyResponse = "";
            ResponseCache cacheOptions = new ResponseCache(context);
            if (!forceNetwork) {
                // get cache if it is fresh
                params.toString();
                // With forceNetwork false, a fresh entry is returned without contacting the server
                // at all.
                boolean isFresh = cacheOptions.isCacheFresh(path, params.toString(), true);
                if (isFresh) {
                    bodyResponse = cacheOptions.getCache(path, params.toString());
                } else {
                    try {
                        bodyResponse = BackendHttpClient.getInstance(context).sendRequest(path, params);
                        // Only a non-empty, valid JSON body other than "[]" is stored. A "[]" body
                        // deletes the entry so an emptied list is not later served from the cache.
                        // An empty or non-JSON body leaves any existing entry untouched and is
                        // still returned.
                        if (!bodyResponse.isEmpty() && !bodyResponse.trim().equalsIgnoreCase("[]") && isValidJson(bodyResponse.trim())) {
                            cacheOptions.putCache(path, params.toString(), bodyResponse);
                        } else if (bodyResponse.trim().equalsIgnoreCase("[]")) {
                            cacheOptions.deleteCache(path, params.toString());
                        }
                    } catch (IOException e) {
                        // On an IOException, a second freshness check with the flag false decides
                        // whether a cached copy may stand in. If it does, networkError records the
                        // failure; otherwise the exception propagates to the caller's handler.
                        boolean isFresh1 = cacheOptions.isCacheFresh(path, params.toString(), false);
                        if (isFresh1) {
                            bodyResponse = cacheOptions.getCache(path, params.toString());
                            networkError = e;
                        } else {
                            throw e;
                        }
                    }
                }
            } else {
                // Forced network path: the cache is never read and an IOException propagates, but
                // the reply still updates or deletes the cache entry.
                bodyResponse = BackendHttpClient.getInstance(context).sendRequest(path, params);
                if (!bodyResponse.isEmpty() && !bodyResponse.trim().equalsIgnoreCase("[]") && isValidJson(bodyResponse.trim())) {
                    cacheOptions.putCache(path, params.toString(), bodyResponse);
                } else if (bodyResponse.trim().equalsIgnoreCase("[]")) {
                    cacheOptions.deleteCache(path, params.toString());
                }
            }
            return bodyResponse;
        }
    }

    // check if json type is object or array
    public final Object parseResponse(String bodyResponse) throws JSONException {
        // Detects the reply type with JSONTokener and then re-parses the text with the matching
        // constructor. For example, "[1]" returns a JSONArray.
        if (bodyResponse != null && !bodyResponse.isEmpty()) {
            Object json = new JSONTokener(bodyResponse).nextValue();
            if (json instanceof JSONObject) {
                JSONObject jo = new JSONObject(bodyResponse);
                // An object whose Client field says "Service not found" is raised as a
                // JSONException, so callers report it as a parse failure, code 2.
                if (jo.optString("Client").equalsIgnoreCase("Service not found")) {
                    throw new JSONException("Service not found");
                } else {
                    return jo;
                }
            } else if (json instanceof JSONArray) {
                return new JSONArray(bodyResponse);
            } else {
                // A bare value such as a number, string or null is neither object nor array and
                // fails with an empty message. It is still reported as code 2 because the
                // exception is a JSONException.
                throw new JSONException("");
            }
        } else {
            throw new JSONException("empty response");
        }
    }

    /**
     * JSON-body twin of request, using sendRequestWithObject. The cache key is the JSONObject's
     * text, so the same values with different nesting give separate entries.
     */
    public final String requestWithBody(String path, JSONObject params) throws IOException {
        String bodyResponse = "";
        if(context == null){
            return BackendHttpClient.getInstance(context).sendRequestWithObject(path, params);
        }else {
            ResponseCache cacheOptions = new ResponseCache(context);
            if (!forceNetwork) {
                // get cache if it is fresh
                boolean isFresh = cacheOptions.isCacheFresh(path, params.toString(), true);
                if (isFresh) {
                    bodyResponse = cacheOptions.getCache(path, params.toString());
                } else {
                    try {
                        // Same storing rules as request: only non-empty, valid JSON other than
                        // "[]" is cached, and "[]" deletes the entry.
                        bodyResponse = BackendHttpClient.getInstance(context).sendRequestWithObject(path, params);
                        if (!bodyResponse.isEmpty() && !bodyResponse.trim().equalsIgnoreCase("[]") && isValidJson(bodyResponse.trim())) {
                            cacheOptions.putCache(path, params.toString(), bodyResponse);
                        } else if (bodyResponse.trim().equalsIgnoreCase("[]")) {
                            cacheOptions.deleteCache(path, params.toString());
                        }
                    } catch (IOException e) {
                        // Stale fallback on an IOException, as in request, setting networkError
                        // when a cached copy is used.
                        boolean isFresh1 = cacheOptions.isCacheFresh(path, params.toString(), false);
                        if (isFresh1) {
                            bodyResponse = cacheOptions.getCache(path, params.toString());
                            networkError = e;
                        } else {
                            throw e;
                        }
                    }
                }
            } else {
                // Forced path: no cache read and no fallback, but the reply still refreshes or
                // deletes the cache entry.
                bodyResponse = BackendHttpClient.getInstance(context).sendRequestWithObject(path, params);
                if (!bodyResponse.isEmpty() && !bodyResponse.trim().equalsIgnoreCase("[]") && isValidJson(bodyResponse.trim())) {
                    cacheOptions.putCache(path, params.toString(), bodyResponse);
                } else if (bodyResponse.trim().equalsIgnoreCase("[]")) {
                    cacheOptions.deleteCache(path, params.toString());
                }
            }
            return bodyResponse;
        }
    }
}
