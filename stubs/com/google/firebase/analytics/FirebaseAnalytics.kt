// Stand-in for Firebase Analytics (the real one needs Google's servers). Events are logged under the
// tag "FirebaseAnalytics".
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics internal constructor() {

    object Param {
        const val ITEM_ID = "item_id"
        const val ITEM_NAME = "item_name"
    }

    object Event {
        const val SELECT_ITEM = "select_item"
    }

    fun logEvent(name: String, params: Bundle?) {
        val text = params?.keySet()?.sorted()?.joinToString(", ") {
            @Suppress("DEPRECATION")
            "$it=${params.get(it)}"
        } ?: ""
        Log.i("FirebaseAnalytics", "event $name {$text}")
    }
}
