/*
 * Answers a REST request described by the intent, either serving a fresh cached copy or posting to
 * the backend, and tells the caller through a ResultReceiver. onHandleIntent parses the resource
 * name and params, which together form the cache key, into the service's fields, and postRequest
 * relies on those fields being set. With caching on and a fresh entry, the cached body is sent
 * first with code 304 and may be followed by a network result, so one intent can produce two
 * callbacks. Custom codes tell a response equal to the cached copy from a changed one and mark
 * timeout, URI or encoding, and other IO failures.
 */
package com.telmerix.activityscheduler.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import app.secure.ResponseCache;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ASMobileService extends IntentService {

    /**
     * Set by onHandleIntent in the order keys() yields them, and its toString together with
     * resource is the cache key.
     */
    public HashMap<String, String> params;
    public String resource;
    public ResponseCache cache;

    public ASMobileService() {
        super(ASMobileService.class.getName());
    }

    /**
     * Precondition: cache, resource and params are already set, as onHandleIntent does before
     * calling. flag_UpdateAfterLoadLocal picks which result codes mark an unchanged or changed
     * response.
     */
    public final void postRequest(String jsonParams, ResultReceiver receiver, Boolean flag_UpdateAfterLoadLocal, Boolean flag_UseCache) {
        int status = 0;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost();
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
            if (statusLine != null) {
                status = statusLine.getStatusCode();
            }

            if (entity != null) {
                Bundle bundle = new Bundle();
                String postResult = EntityUtils.toString(entity);
                bundle.putString("com.telmerix.activityscheduler.REST_RESULT", postResult);

                // Read before the put below, so the comparison is against the previous copy, not
                // the one just stored.
                String cacheResponse = cache.getCache(resource, params.toString());
                // When caching is off the store is left untouched, but the comparison still uses
                // the old entry.
                if(flag_UseCache) {

                    params.toString();
                    System.currentTimeMillis();
                    cache.putCache(resource, params.toString(), postResult);
                }

                if (flag_UpdateAfterLoadLocal) {
                    // 4444: response matches the cached copy, 9999: response differs from it
                    if (postResult.equalsIgnoreCase(cacheResponse)) {
                        receiver.send(4444, bundle);
                    } else {
                        receiver.send(9999, bundle);
                    }
                } else {
                    // 8888: response matches the cached copy
                    if (postResult.equalsIgnoreCase(cacheResponse)) {
                        receiver.send(8888, bundle);
                    } else {
                        // A changed or uncached response passes through the HTTP status, e.g. 200.
                        receiver.send(status, bundle);
                    }
                }
            } else {
                receiver.send(status, null);
            }
        } catch (ConnectTimeoutException e) {
            // These timeout, encoding and protocol exceptions are all IOException subclasses, so
            // they must be caught before the IOException clause or they would all report 5555.
            receiver.send(6666, null);
        } catch (SocketTimeoutException e) {
            receiver.send(6666, null);
        } catch (URISyntaxException e) {
            receiver.send(7777, null);
        } catch (UnsupportedEncodingException e) {
            receiver.send(7777, null);
        } catch (ClientProtocolException e) {
            receiver.send(5555, null);
        } catch (IOException e) {
            receiver.send(5555, null);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Flags default to no follow-up request and cache enabled.
     */
    @Override
    public void onHandleIntent(Intent intent) {

        cache = new ResponseCache(this);
        Bundle bundle = intent.getExtras();
        String jsonParams = bundle.getString("com.telmerix.activityscheduler.EXTRA_PARAMS", null);
        Boolean flag_UpdateAfterLoadLocal = bundle.getBoolean("com.telmerix.activityscheduler.EXTRA_FLAG_UPDATE_AFTER_LOAD_LOCAL", false);
        Boolean flag_UseCache = bundle.getBoolean("com.telmerix.activityscheduler.EXTRA_USE_CACHE", true);
        ResultReceiver receiver = bundle.getParcelable("com.telmerix.activityscheduler.EXTRA_RESULT_RECEIVER");

        try {
            // Malformed JSON or a missing resource or params field throws JSONException, which
            // ends the intent with no callback to the receiver.
            JSONObject jsonObject = new JSONObject(jsonParams);
            JSONObject paramsObject = jsonObject.getJSONObject("params");
            resource = jsonObject.getString("resource");
            this.params = new LinkedHashMap<String, String>();

            Iterator<String> iter = paramsObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                this.params.put(key, paramsObject.getString(key));

            }

            // The cached path needs caching on and a fresh entry. Otherwise the network path runs
            // with the follow-up flag off, reporting 8888 or the HTTP status.
            if(flag_UseCache && cache.isCacheFresh(this.resource, this.params.toString(), true)) {

                String cacheResult = cache.getCache(this.resource, this.params.toString());
                Bundle resultBundle = new Bundle();

                resultBundle.putString("com.telmerix.activityscheduler.REST_RESULT", cacheResult);
                // 304: result served from the local cache
                receiver.send(304, resultBundle);

                // The 304 callback has already gone out, so this second request makes the receiver
                // hear again, with 4444, 9999 or an error code.
                if (flag_UpdateAfterLoadLocal) {
                    postRequest(jsonParams, receiver, true, flag_UseCache);
                }
            }else {
                postRequest(jsonParams, receiver, false, flag_UseCache);
            }
        } catch (JSONException e) {
            // malformed parameters are ignored
        }
    }
}
