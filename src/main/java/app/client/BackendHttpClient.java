/*
 * Sends one JSON request to the single backend URL from the build configuration and returns the
 * reply body as a string. Both send methods build the same HTTPS POST: Basic Authorization, JSON
 * headers, gzip accepted, one-minute timeouts, and a body shaped as {"resource": name, "params":
 * {...}}. They differ only in whether params arrive as a string map or a ready JSONObject.
 * openReader picks the success or error stream and unwraps gzip, and then each method joins the
 * reply lines. A JSONException while building the body returns null, while network and HTTP
 * failures surface as IOException.
 */
package app.client;

import android.content.Context;
import android.util.Base64;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class BackendHttpClient {

    /**
     * Shared instance handed out by getInstance; it is created lazily on the first call and then
     * reused.
     */
    public static BackendHttpClient instance;

    /**
     * Returns the shared client and creates it on first use; the context argument is not stored.
     */
    public static BackendHttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new BackendHttpClient();
        }
        return instance;
    }

    public BackendHttpClient() {
    }

    /**
     * Posts resource and params and returns the reply text, or null when the JSON body cannot be
     * built. A 4xx reply body comes back just like a success body, so callers must inspect the
     * content to tell the two apart.
     */
    public String sendRequest(String resource, Map<String, String> params) throws IOException {
        FirebaseCrashlytics.getInstance().log("Start Request " + resource);
        URL url = new URL(com.telmerix.activityscheduler.BuildConfig.BACKEND_URL);
        HttpsURLConnection connection = null;
        OutputStreamWriter outputStream = null;
        BufferedReader bufferedReader = null;
        String response = null;
        try {
            connection = (HttpsURLConnection) url.openConnection();
            // The fixed user:password string is Base64-encoded with NO_WRAP, because a line break
            // inside the value would corrupt the header.
            final String basicAuth = "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", basicAuth);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");
            // Setting this header by hand turns off the connection's transparent decompression.
            // That is why both readers below unwrap gzip themselves when the reply is marked as
            // gzip-encoded.
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("Connection", "keep-alive");
            // Both timeouts are in milliseconds: 60 * 1000 gives one minute for connecting and one
            // minute for waiting on data.
            connection.setReadTimeout(60 * 1000);
            connection.setConnectTimeout(60 * 1000);
            // Enabling output lets the connection send a request body, and HttpURLConnection then
            // sends it as a POST.
            connection.setDoOutput(true);

            JSONObject jsonParams = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is stored as JSONObject.NULL because put with a plain null removes
                // the key; for example, a null coach id is still sent as "mob_coach_id":null.
                if (entry.getValue() == null) {
                    jsonParams.put(entry.getKey(), JSONObject.NULL);
                } else {
                    jsonParams.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject req = new JSONObject();
            req.put("resource", resource);
            req.put("params", jsonParams);
            req.toString(4);
            // The body is written first; openReader then asks for the response code, which
            // completes the exchange. The writer encodes with the platform default charset.
            outputStream = new OutputStreamWriter(connection.getOutputStream());
            outputStream.write(req.toString());
            outputStream.flush();

            bufferedReader = openReader(connection);

            final StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so a reply of the lines "{", "\"a\":1", "}" comes back
            // as {"a":1}, which is still valid JSON.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            response = sb.toString();
            bufferedReader.close();
        } catch (JSONException e) {
            // A request body that cannot be built yields a null response
        } finally {
            // Runs on every exit, including an IOException, to close the reader and writer and
            // release the connection; the IOException still reaches the caller.
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Sends the same request as sendRequest, but params is embedded as given, so nested objects,
     * arrays, numbers and booleans keep their JSON types instead of being sent as strings.
     */
    public String sendRequestWithObject(String resource, JSONObject params) throws IOException {
        FirebaseCrashlytics.getInstance().log("Start Request " + resource);
        final URL url = new URL(com.telmerix.activityscheduler.BuildConfig.BACKEND_URL);
        HttpsURLConnection connection = null;
        OutputStreamWriter outputStream = null;
        BufferedReader bufferedReader = null;
        String response = null;
        try {
            connection = (HttpsURLConnection) url.openConnection();
            final String auth = "API_USER:API_PASSWORD";
            final String basicAuth = "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", basicAuth);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setReadTimeout(60 * 1000);
            connection.setConnectTimeout(60 * 1000);
            connection.setDoOutput(true);

            JSONObject req = new JSONObject();
            req.put("resource", resource);
            req.put("params", params);
            req.toString();
            // Only the resource name is written to the crash log.
            FirebaseCrashlytics.getInstance().log("Sent Data : " + resource);

            outputStream = new OutputStreamWriter(connection.getOutputStream());
            outputStream.write(req.toString());
            outputStream.flush();

            bufferedReader = openReader(connection);

            final StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            response = sb.toString();
            bufferedReader.close();
        } catch (JSONException e) {
            // A request body that cannot be built yields a null response
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static BufferedReader openReader(HttpsURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // A status from 400 to 499 reads the error stream so the caller gets the backend's error
        // body. Any other status uses getInputStream, which throws IOException for 5xx replies and
        // so ends the send call.
        InputStream in = (code >= 400 && code < 500) ? conn.getErrorStream() : conn.getInputStream();
        // A missing error stream becomes an empty stream, so the response is an empty string
        // rather than null. For example, a 404 marked Content-Encoding gzip has its error stream
        // wrapped in GZIPInputStream.
        if (in == null) {
            in = new ByteArrayInputStream(new byte[0]);
        } else if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        return new BufferedReader(new InputStreamReader(in));
    }
}
