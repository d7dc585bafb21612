package com.galvobex.news

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.galvobex.news.Activities.MainActivity
import com.galvobex.news.Activities.NewsDetailActivity
import com.galvobex.news.Activities.SplashActivity
import com.galvobex.news.Managers.AdManager
import com.galvobex.news.Managers.AppPrefManager
import com.galvobex.news.Managers.FCM.FCMRegisterer
import com.galvobex.news.Managers.FCM.MyFCManager
import com.galvobex.news.UIObjects.CategoryRecyclerView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class PushAndAdsTest : AppTest() {
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun push(vararg keys: Pair<String, String>) =
        RemoteMessage(Bundle().apply { keys.forEach { putString(it.first, it.second) } })

    private fun title(id: Int) = notifications.getNotification(id).extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    private fun adViews(v: View): List<AdView> = when (v) {
        is AdView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { adViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun pushShowsNotificationOpeningSplashWithNewsId() {
        val fcm = Robolectric.buildService(MyFCManager::class.java).create().get()
        fcm.onMessageReceived(push("gcm.notification.title" to "Son dakika", "gcm.notification.body" to "Meclis toplandı", "newsId" to "104"))
        val shown = notifications.getNotification(1)
        assertEquals("Son dakika", title(1))
        assertEquals("Meclis toplandı", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opens.component!!.className)
        assertEquals("104", opens.getStringExtra("newsId"))

        fcm.onMessageReceived(push("gcm.notification.body" to "Başlıksız"))
        assertEquals(app.getString(R.string.app_name), title(2))

        fcm.onMessageReceived(push("newsId" to "105"))
        assertEquals(2, notifications.size())
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrashlytics").size)
    }

    @Test
    fun fcmInitSubscribesFourTopicsAndMakesDefaultChannel() {
        FCMRegisterer.getInstance().init()
        val channel = app.getString(R.string.default_notification_channel_id)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(channel))
        val topics = { ShadowLog.getLogsForTag("FirebaseMessaging").map { it.msg.substringAfterLast(' ') } }
        idleUntil { topics().size == 4 }
        assertEquals(listOf("news_v1", "news", "all", "aos"), topics())
    }

    private fun openMainAndArticle(): Triple<MainActivity, CategoryRecyclerView, NewsDetailActivity> {
        System.setProperty("firebase.remoteconfig.url", "")
        val main = launch<MainActivity>()
        val swipe = firstTab(main)
        val rows = (0 until swipe.childCount).map { swipe.getChildAt(it) }.filterIsInstance<CategoryRecyclerView>().single()
        idleUntil { rows.adapter!!.itemCount > 2 }
        rows.scrollToPosition(2)
        idleUntil { rows.findViewHolderForAdapterPosition(2) != null }
        NewsDetailActivity.show(main, rows.newsList[0].id, rows.newsList)
        val detail = launch<NewsDetailActivity>(nextStarted(main))
        idleUntil { detail.findViewById<View>(R.id.topAdContainer)?.isShown == true }
        return Triple(main, rows, detail)
    }

    @Test
    fun adsShowOnlyWhenEnabledWithStoredUnits() {
        val (offMain, _, offDetail) = openMainAndArticle()
        assertTrue(adViews(offMain.window.decorView).isEmpty())
        assertTrue(adViews(offDetail.window.decorView).isEmpty())

        AppPrefManager.setBool("enable_ads", true)
        listOf("home_static", "list", "news_detail_top", "news_detail_bottom").forEach {
            AppPrefManager.setString("ad_unit_id_${it}_banner", "unit/$it")
        }
        val (main, rows, detail) = openMainAndArticle()
        assertEquals("unit/home_static", adViews(main.findViewById(R.id.adContainer)).single().adUnitId)
        assertEquals("unit/list", adViews(rows.findViewHolderForAdapterPosition(2)!!.itemView).single().adUnitId)
        idleUntil { detail.newsBottomAdView?.parent != null }
        for ((container, unit) in listOf(R.id.topAdContainer to "top", R.id.bottomAdContainer to "bottom")) {
            val banner = adViews(detail.findViewById(container)).single()
            assertEquals("unit/news_detail_$unit", banner.adUnitId)
            assertSame(AdSize.MEDIUM_RECTANGLE, banner.adSize)
        }
    }

    @Test
    fun interstitialsShowAtStoredFrequencies() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val ads = AdManager.getInstance()
        val shown = { unit: String -> ShadowLog.getLogsForTag("Ads").count { it.msg == "interstitial shown: $unit" } }
        AppPrefManager.setString("ad_unit_id_inter_opening", "unit/open")
        AppPrefManager.setString("ad_unit_inter_news_detail", "unit/article")
        AppPrefManager.setLong("app_opening_inter_ad_frequency", 3)
        AppPrefManager.setLong("news_detail_inter_ad_frequency", 4)
        AppPrefManager.setLong("appOpenCount", 2)
        AppPrefManager.increaseAppOpenCount()
        ads.loadInterAd(activity)
        assertEquals(0, shown("unit/open"))

        AppPrefManager.setBool("enable_ads", true)
        val opens = (4..9).map { AppPrefManager.increaseAppOpenCount(); ads.loadInterAd(activity); shown("unit/open") }
        assertEquals(listOf(0, 0, 1, 1, 1, 2), opens)

        val views = (1..8).map { ads.canShowInteractionAd(activity) }
        assertEquals(listOf(false, false, true, false, false, false, true, false), views)
        assertEquals(2, shown("unit/article"))

        AppPrefManager.setString("ad_unit_inter_news_detail", "")
        AppPrefManager.setLong("interactionCount", 11)
        assertTrue(ads.canShowInteractionAd(activity))
        assertEquals(11L, AppPrefManager.getInteractionCount())
    }
}
