/*
 * Turns each incoming push message into a system notification that opens SplashActivity.
 * onMessageReceived reads the body, title and channel id from the message's notification part and
 * newsId and link from its data, fills in defaults, and passes them to sendNotification.
 * sendNotification builds the intent, the pending intent and the notification. Any exception is
 * reported to Crashlytics instead of shown, including a message with no notification part.
 */
package com.galvobex.news.Managers.FCM

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galvobex.news.Activities.SplashActivity
import com.galvobex.news.R

class MyFCManager: FirebaseMessagingService() {

    /**
     * Serves as both the notification id and the pending-intent request code. It is incremented
     * before each use, so the first notification gets 1, and it starts again at 0 for each new
     * service object.
     */
    var notId: Int = 0

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            val message = remoteMessage.notification!!.body
            var title = remoteMessage.notification!!.title
            var channelId = remoteMessage.notification!!.channelId

            val newsId = remoteMessage.data["newsId"]
            val link = remoteMessage.data["link"]

            if(title == null) title = ""
            // A missing or empty channel id falls back to the default channel id resource, the
            // same id FCMRegisterer creates.
            if(channelId == null || channelId.isEmpty()) channelId = getString(R.string.default_notification_channel_id)

            sendNotification(channelId,title, message, newsId, link)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun sendNotification(channelId: String,title: String?, message: String?, newsId: String?, link: String?) {
        notId++

        val intent = Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Extras are added only when the data has them, so the activity sees a missing key rather
        // than a null value.
        if(newsId != null) intent.putExtra("newsId", newsId)
        if(link != null) intent.putExtra("link", link)

        // A different request code for each notification keeps the pending intents apart. Without
        // it, FLAG_UPDATE_CURRENT would overwrite an earlier notification's newsId and link with
        // the latest ones.
        val pendingIntent = PendingIntent.getActivity(this, notId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val largeIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notBuilder = NotificationCompat.Builder(this, channelId)
            .setLargeIcon(largeIcon)
            .setContentTitle(getString(R.string.app_name))
            .setColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        // The app name set above is replaced only by a non-empty title; onMessageReceived turns a
        // null title into an empty one, which keeps the app name.
        if(title != null && title.isNotEmpty()) notBuilder.setContentTitle(title)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val appName = getString(R.string.app_name)
        // Android can't raise the importance of an existing channel this way. So a channel that
        // FCMRegisterer created first at default importance stays at default, not high.
        val channel = NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_HIGH)
        notificationManager.createNotificationChannel(channel)

        notBuilder.setChannelId(channelId)
        notificationManager.notify(notId, notBuilder.build())
    }

    override fun onNewToken(token: String) {
    }

}
