// Stand-in for FirebaseUI Auth's HelperActivityBase (not the library): the base of the stand-in's
// FirebaseUI activities, giving them the FirebaseAuth stand-in.
package com.firebase.ui.auth.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

public abstract class HelperActivityBase extends AppCompatActivity {

    public FirebaseAuth getAuth() {
        return FirebaseAuth.getInstance();
    }
}
