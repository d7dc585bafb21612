// Stand-in for the Firebase Kotlin entry object (the -ktx modules are not served, and the real
// services need Google's servers). The Firebase.storage and Firebase.analytics extensions hang on it.
package com.google.firebase.ktx

object Firebase
