// Stand-in for the Firebase Analytics Kotlin extension (the -ktx modules are not served, and the
// real service needs Google's servers).
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

private val instance = FirebaseAnalytics()

val Firebase.analytics: FirebaseAnalytics
    get() = instance
