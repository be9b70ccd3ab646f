/*
 * Exports roster numbers as a table. onPreExecute signals start through TaskCallback.
 * doInBackground then builds a JSON table: a header row taken from student.headers, followed by
 * one row per entry in students, with each cell read through a getter found by reflection from its
 * header. The name cell is first rewritten to the matching name in student.rows. The table goes to
 * ApiClient.saveRosterNumbers, and onPostExecute hands the returned UserResult to the listener.
 */
package app.roster4;

import android.os.AsyncTask;

import com.telmerix.activityscheduler.ws_api.obj.MobRosterTemplateStudentObj;
import com.telmerix.activityscheduler.ws_api.obj.MobSaveRosterStudentObj;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.client.ApiClient;
import app.client.UserResult;
import app.roster3.RosterEditFragment;

public class RosterExportTask extends AsyncTask {
    public String genieId;
    public String schoolId;
    public String userId;
    public String permissions;
    public String agl;
    /**
     * Supplies both the column headers and the sheet rows that matchName searches.
     */
    public MobSaveRosterStudentObj student;
    public TaskCallback listener;
    /**
     * Each element becomes one data row, in list order.
     */
    public ArrayList<MobRosterTemplateStudentObj.StudentList> students;

    public RosterExportTask(String genieId, String schoolId, String userId, String permissions, String agl, MobSaveRosterStudentObj student, ArrayList<MobRosterTemplateStudentObj.StudentList> students, TaskCallback listener) {
        this.genieId = genieId;
        this.schoolId = schoolId;
        this.userId = userId;
        this.permissions = permissions;
        this.agl = agl;
        this.student = student;
        this.students = students;
        this.listener = listener;
    }

    // returns the first name in the sheet contained in the trimmed name, else the trimmed name itself
    public final String matchName(List<String> headers, List<String[]> rows, String trimmedName) {
        // Counts headers up to the first one equal to "name", ignoring case. With headers
        // ["Number", "Name"] the loop stops at 1, so column 1 of every row is read as the sheet
        // name.
        int nameIndex = 0;
        for (String header : headers) {
            if (header.equalsIgnoreCase("name")) {
                break;
            } else {
                nameIndex++;
            }
        }
        for (String[] row : rows) {
            String name = row[nameIndex];
            String currentTrimmedName = trimmedName.toLowerCase();
            String trimmedSheetName = name.toLowerCase();
            // Matching checks whether the lowercased input contains the lowercased sheet name. For
            // "John Smith Jr" against a sheet row "John Smith", the sheet's own spelling "John
            // Smith" is returned. The first matching row wins, so row order decides when several
            // match.
            if (currentTrimmedName.contains(trimmedSheetName)) {
                return name;
            }
        }
        return trimmedName;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // builds {"row": [{"col": [headers]}, {"col": [values of a student]}, ...]}
        JSONObject row = null;
        try {
            row = new JSONObject();
            JSONArray rowArray = new JSONArray();

            JSONObject headerObject = new JSONObject();
            JSONArray headerArray = new JSONArray();
            // student.headers fixes both the header row and the cell order of every data row.
            for (String header : student.headers) {
                headerArray.put(header);
            }
            headerObject.put("col", headerArray);
            rowArray.put(headerObject);

            for (MobRosterTemplateStudentObj.StudentList s : students) {
                JSONObject datatRowObject = new JSONObject();
                JSONArray dataRowArray = new JSONArray();
                for (String header : student.headers) {
                    try {
                        // Capitalises the first letter to form a getter name, so header "number"
                        // calls getNumber. The getter must be declared on the element's own class,
                        // because getDeclaredMethod does not see inherited methods. It must also
                        // return a String, or the cast throws.
                        String sText = header.substring(0, 1).toUpperCase() + header.substring(1);
                        Class<?> cls = s.getClass();
                        Method method = cls.getDeclaredMethod("get" + sText);
                        String text = (String) method.invoke(s);

                        if (sText.equalsIgnoreCase("name")) {
                            // Only the name column is replaced. It takes the spelling from
                            // student.rows, so exported names line up with the sheet's rows.
                            text = matchName(student.headers, student.rows, RosterEditFragment.trimName(text));
                        }
                        dataRowArray.put(text);
                    } catch (NoSuchMethodException ex) {
                        ex.printStackTrace();
                        // A missing or failing getter gives an empty cell instead of a missing
                        // one. This keeps every data row the same length as the header row.
                        dataRowArray.put("");
                    } catch (InvocationTargetException ex) {
                        ex.printStackTrace();
                        dataRowArray.put("");
                    } catch (IllegalAccessException ex) {
                        ex.printStackTrace();
                        dataRowArray.put("");
                    }
                }
                datatRowObject.put("col", dataRowArray);
                rowArray.put(datatRowObject);
            }
            row.put("row", rowArray);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // The listener's context is read here on the background thread, once the table is built.
        ApiClient client = new ApiClient(listener.getContext(), true);

        String conf_genie = genieId;
        String user_id = userId;
        String school_id = schoolId;

        // The UserResult from saveRosterNumbers is returned as is and cast back in onPostExecute.
        return client.saveRosterNumbers(conf_genie, school_id, user_id, permissions, agl, row);
    }

    @Override
    public void onPostExecute(Object response) {
        UserResult result = (UserResult)response;
        listener.onResult(result);
    }

    @Override
    public void onPreExecute() {
        // Called on the main thread before doInBackground starts.
        listener.onStart();
    }
}
