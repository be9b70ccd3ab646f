// Stand-in for the firebase-auth-ktx extension `Firebase.auth` (not the library): hands on to the
// FirebaseAuth stand-in's getInstance(). com.google.firebase.ktx.Firebase is the served one.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
