// Stand-in for FirebaseUI Auth's data.model.State (not the library): the state of a FirebaseUI
// operation's result.
package com.firebase.ui.auth.data.model;

public enum State {
    SUCCESS, FAILURE, LOADING
}
