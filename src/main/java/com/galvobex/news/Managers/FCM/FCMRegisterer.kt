/*
 * Sets up push messaging for the app. init asks Firebase Messaging for the device token and
 * subscribes to four topics, but only once that request succeeds. It creates the default
 * notification channel straight away, without waiting for the token. The channel's context is
 * AppManager.appManager, so that has to be ready before init runs. getInstance hands out one
 * shared instance.
 */
package com.galvobex.news.Managers.FCM

import android.app.NotificationChannel
import android.app.NotificationManager

import androidx.core.app.NotificationManagerCompat

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.galvobex.news.Managers.AppManager
import com.galvobex.news.R

class FCMRegisterer {
    fun init() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@OnCompleteListener
            }

            subscribe()
        })

        // This runs right after the token request is started, not inside its callback, so the
        // channel exists even when the token request fails.
        createDefaultChannel()
    }

    private fun subscribe() {
        FirebaseMessaging.getInstance().subscribeToTopic("news_v1")
        FirebaseMessaging.getInstance().subscribeToTopic("news")
        FirebaseMessaging.getInstance().subscribeToTopic("all")
        FirebaseMessaging.getInstance().subscribeToTopic("aos")
    }

    private fun createDefaultChannel() {
        val context = AppManager.appManager

        val channelId = context.getString(R.string.default_notification_channel_id)
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        // Re-creating a channel whose id already exists does not add a second one; Android keeps
        // the existing channel.
        val channel = NotificationChannel(channelId,context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
        notificationManagerCompat.createNotificationChannel(channel)
    }

    companion object {
        @Volatile private var instance: FCMRegisterer? = null

        fun getInstance(): FCMRegisterer {
            if(instance == null) instance = FCMRegisterer()
            return instance ?: FCMRegisterer()
        }
    }
}
