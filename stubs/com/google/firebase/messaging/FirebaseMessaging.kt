// Stand-in for Firebase Cloud Messaging's registration (the real one needs Google's servers).
// The token is made locally; topic subscriptions are logged under the tag "FirebaseMessaging".
package com.google.firebase.messaging

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }

    private val localToken = UUID.randomUUID().toString()

    val token: Task<String>
        get() = Tasks.forResult(localToken)

    fun subscribeToTopic(topic: String): Task<Void?> {
        Log.i("FirebaseMessaging", "subscribed to topic $topic")
        return Tasks.forResult(null)
    }
}
