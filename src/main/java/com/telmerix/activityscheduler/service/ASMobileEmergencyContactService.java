/*
 * Posts the request JSON from the intent to the backend in one call and turns the returned
 * emergency-contact array into cached lists. The full response is stored under two whole-group
 * keys. Then each student entry is grouped by the activity-group codes in its mob_student_agl
 * field, and one filtered list is cached for each code named in the EXTRA_AGL extra. Cache keys
 * are the toString of LinkedHashMaps, so the put order of each map is part of the key. The caller
 * learns only the HTTP status and an ok marker through its ResultReceiver, and network, URI or
 * JSON errors report status 0.
 */
package com.telmerix.activityscheduler.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import app.secure.ResponseCache;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ASMobileEmergencyContactService extends IntentService {
    /**
     * Created anew at the start of each handled intent, so it is only valid inside onHandleIntent.
     */
    public ResponseCache cache;

    public ASMobileEmergencyContactService() {
        super(ASMobileEmergencyContactService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {

        cache = new ResponseCache(this);
        ArrayList<String> students;
        int status = 0;
        Bundle bundle = intent.getExtras();
        // Holds comma-separated activity-group codes. A missing extra yields a one-element array
        // holding an empty string, which the per-group loop skips because it splits into fewer
        // than three parts.
        String[] aglArray = bundle.getString("com.telmerix.activityscheduler.EXTRA_AGL", "").split(",");
        String jsonParams = bundle.getString("com.telmerix.activityscheduler.EXTRA_PARAMS", null);
        ResultReceiver receiver = bundle.getParcelable("com.telmerix.activityscheduler.EXTRA_RESULT_RECEIVER");
        DefaultHttpClient httpClient = new DefaultHttpClient();

        try {

            String mob_conf_genie;
            String mob_school_id;
            // The request body must hold a params object with mob_agl, mob_conf_genie and
            // mob_school_id, or a JSONException sends status 0 to the receiver.
            JSONObject jsonObject = new JSONObject(jsonParams);
            JSONObject params = jsonObject.getJSONObject("params");
            String agl = params.getString("mob_agl");
            mob_conf_genie = params.getString("mob_conf_genie");
            mob_school_id = params.getString("mob_school_id");

            HttpPost httpPost = new HttpPost();
            // One HttpPost is made per intent to the build-time backend address, and the JSON from
            // the extra is sent unchanged as the body.
            httpPost.setURI(new URI(com.telmerix.activityscheduler.BuildConfig.BACKEND_URL));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-Type", "application/json");

            if (jsonParams != null) {
                StringEntity entity = new StringEntity(jsonParams);
                httpPost.setEntity(entity);
            }

            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();

            StatusLine statusLine = response.getStatusLine();
            // status stays 0 if the response has no status line.
            if (statusLine != null) {
                status = statusLine.getStatusCode();
            }

            if (entity != null) {

                Bundle resultBundle = new Bundle();
                String result = EntityUtils.toString(entity);

                // Parsing happens before any cache write, so a body that is not a JSON array
                // writes nothing and reports status 0.
                JSONArray resultJson = new JSONArray(result);
                HashMap<String, ArrayList<String>> cacheMap = new HashMap<String, ArrayList<String>>();
                // The two whole-group entries are written only for a non-empty array, so an empty
                // reply leaves earlier copies in place.
                if (!result.isEmpty() && !result.trim().equalsIgnoreCase("[]")) {

// update emergency cache of whole group
                    Map<String, String> mobGetEmergencyContactList_params = new LinkedHashMap<String, String>();
                    mobGetEmergencyContactList_params.put("mob_conf_genie", mob_conf_genie);
                    mobGetEmergencyContactList_params.put("mob_school_id", mob_school_id);
                    mobGetEmergencyContactList_params.put("mob_activity", "");
                    mobGetEmergencyContactList_params.put("mob_gender", "");
                    mobGetEmergencyContactList_params.put("mob_level", "");
                    mobGetEmergencyContactList_params.put("mob_season_id", "");
                    mobGetEmergencyContactList_params.put("mob_grade", "");
                    // mob_include_no_act is 1 here and 0 in the per-group keys below, so this key
                    // never equals a single-group key.
                    mobGetEmergencyContactList_params.put("mob_include_no_act", "1");

                    // Whole-group cache key: the LinkedHashMap keeps this put order, which fixes
                    // the string as {mob_conf_genie=..., mob_school_id=..., mob_activity=, ...}.
                    cache.putCache("mobGetEmergencyContactList", mobGetEmergencyContactList_params.toString(), result);

// update mobGetEmergencyContactListAllStudent
                    Map<String, String> mobGetEmergencyContactListAllStudent_params = new LinkedHashMap<String, String>();
                    mobGetEmergencyContactListAllStudent_params.put("mob_school_id", mob_school_id);
                    mobGetEmergencyContactListAllStudent_params.put("mob_agl", agl);
                    mobGetEmergencyContactListAllStudent_params.put("mob_conf_genie", mob_conf_genie);

                    cache.putCache("mobGetEmergencyContactListAllStudent", mobGetEmergencyContactListAllStudent_params.toString(), result);
                }


// process result
                for (int i = 0; i < resultJson.length(); i++) {

                    JSONObject itemJson = resultJson.getJSONObject(i);
                    // A student in several groups is copied into each, e.g. mob_student_agl
                    // a_b_c,d_e_f adds the same entry to the lists for a_b_c and d_e_f.
                    String[] studentAGLArray = itemJson.getString("mob_student_agl").split(",");

// create cache group for each student. Student can be belong to some activity group
                    for (String studentAGL : studentAGLArray) {
                        // Lists are keyed by the exact code text, so spaces around commas make
                        // distinct keys.
                        if (cacheMap.containsKey(studentAGL)) {
                            students = cacheMap.get(studentAGL);
                            students.add(itemJson.toString());
                            cacheMap.put(studentAGL, students);

                        } else {
                            students = new ArrayList<String>();
                            students.add(itemJson.toString());
                            cacheMap.put(studentAGL, students);

                        }
                    }
                }

//update each cache for each activity group
                for (String agl_ : aglArray) {

                    // An entry such as a_b_c gives activity a, gender b and level c. Each entry
                    // needs at least three parts, else it is skipped, and parts past the third are ignored.
                    String[] agl_array = agl_.split("_");
                    if (agl_array.length < 3) {
                        continue;
                    }

                    Map<String, String> tmp_params = new LinkedHashMap<String, String>();
                    tmp_params.put("mob_conf_genie", mob_conf_genie);
                    tmp_params.put("mob_school_id", mob_school_id);
                    tmp_params.put("mob_activity", agl_array[0]);
                    tmp_params.put("mob_gender", agl_array[1]);
                    tmp_params.put("mob_level", agl_array[2]);
                    tmp_params.put("mob_season_id", "");
                    tmp_params.put("mob_grade", "");
                    tmp_params.put("mob_include_no_act", "0");

                    JSONArray studentResultArray = new JSONArray();
                    // Groups requested in EXTRA_AGL but absent from the response get a single
                    // empty object, which the lines below turn into [] and then skip.
                    if (cacheMap.containsKey(agl_)) {

                        ArrayList<String> st = cacheMap.get(agl_);
                        for (String studentEntity : st) {
                            studentResultArray.put(new JSONObject(studentEntity));
                        }

                    } else {
                        studentResultArray.put(new JSONObject());
                    }

                    String studentResultArrayString = studentResultArray.toString();
                    if (studentResultArrayString.equals("[{}]")) {
                        studentResultArrayString = "[]";
                    }

                    // Only groups with at least one student are written, so a group with none
                    // keeps whatever list was cached before.
                    if (!studentResultArrayString.isEmpty() && !studentResultArrayString.trim().equalsIgnoreCase("[]")) {
                        cache.putCache("mobGetEmergencyContactList", tmp_params.toString(), studentResultArrayString);

                        tmp_params.toString();
                    }
                }

                // The receiver gets the ok marker and the HTTP status, not the contact data
                // itself, which is left in the cache.
                resultBundle.putString("com.telmerix.activityscheduler.REST_RESULT", "ok");
                receiver.send(status, resultBundle);
            } else {
                // A response without a body reports its status with no bundle.
                receiver.send(status, null);
            }

        } catch (URISyntaxException | IOException | JSONException e) {
            receiver.send(0, null);
        } finally {
            // Runs on success and failure alike, closing the client created for this intent.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
