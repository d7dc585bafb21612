// Stand-in for Firebase Crashlytics (the real one needs Google's servers). Recorded exceptions are
// logged under the tag "FirebaseCrashlytics".
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }

    fun recordException(throwable: Throwable) {
        Log.w("FirebaseCrashlytics", "recorded exception: $throwable", throwable)
    }
}
