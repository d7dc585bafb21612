// Stand-in for Firebase Cloud Messaging's message (the real one needs Google's servers). It reads
// the Bundle a push delivers: the "gcm.notification.*" keys make the notification, the other
// string keys (except the reserved "gcm." and "google." ones) make the data.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(bundle: Bundle) {

    class Notification(val title: String?, val body: String?, val channelId: String?)

    val notification: Notification?
    val data: Map<String, String>

    init {
        val strings = HashMap<String, String>()
        for (key in bundle.keySet()) {
            @Suppress("DEPRECATION")
            val value = bundle.get(key)
            if (value is String) strings[key] = value
        }
        val title = strings["gcm.notification.title"]
        val body = strings["gcm.notification.body"]
        val channelId = strings["gcm.notification.android_channel_id"]
        notification = if (title == null && body == null && channelId == null) null else Notification(title, body, channelId)
        data = strings.filterKeys { !it.startsWith("gcm.") && !it.startsWith("google.") }
    }
}
