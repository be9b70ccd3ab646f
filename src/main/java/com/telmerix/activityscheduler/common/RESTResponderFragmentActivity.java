package com.telmerix.activityscheduler.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.fragment.app.FragmentActivity;

import app.secure.EncryptedPreferences;

import com.telmerix.activityscheduler.MainActivity;

/**
 * Base activity for screens that receive REST results. Subclasses get every result through
 * onRestResult.
 */
public abstract class RESTResponderFragmentActivity extends FragmentActivity{

    /**
     * The receiver which shall be used to get callback from REST server
     */
    protected ResultReceiver mReceiver = new ResultReceiver(new Handler()) {
        // Results are delivered on the looper of the thread that constructed this activity,
        // through the Handler passed above.
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Check if the activity part of response where we have expectations
            // from server
            if (resultData != null
                    && resultData.containsKey("com.telmerix.activityscheduler.REST_RESULT")) {
                // Extract the json which has action response
                String jsonResult = resultData
                        .getString("com.telmerix.activityscheduler.REST_RESULT");
                // callback to trigger the response processing to different fragments in different activities
                onRestResult(resultCode, jsonResult);

            } else {
                // A missing bundle or result key still notifies subclasses, with null in place of
                // the json.
                onRestResult(resultCode, null);
            }
        }
    };



    @Override
    public void onStart() {
        EncryptedPreferences encryptedPreferences = new EncryptedPreferences(this, this.getSharedPreferences("prefSetup", Context.MODE_PRIVATE));
        encryptedPreferences.encryptedEditor();
        boolean valid = true;
        // If any of the three ids is missing or empty, MainActivity is started. This activity
        // still continues its own onStart.
        if (encryptedPreferences.getString("stateId","").isEmpty()||
                encryptedPreferences.getString("genieId","").isEmpty()||
                encryptedPreferences.getString("schoolId","").isEmpty())
            valid = false;

        if(!valid){
            Intent mainActivityIntent = new Intent(this, MainActivity.class);
            startActivity(mainActivityIntent );
        }

        super.onStart();
    }

    public abstract void onRestResult(int  resultCode, String jsonResult);
}
