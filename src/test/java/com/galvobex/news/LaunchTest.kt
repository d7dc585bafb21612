package com.galvobex.news

import android.app.AlertDialog
import android.content.Intent
import com.galvobex.news.Activities.MainActivity
import com.galvobex.news.Activities.SplashActivity
import com.galvobex.news.Managers.AppManager
import com.galvobex.news.Managers.AppPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

class LaunchTest : AppTest() {
    @Test
    fun firstRunFetchesRemoteConfigThenOpensMainScreen() {
        AppPrefManager.setString("app_service_base_url", "")
        val splash = launch<SplashActivity>(Intent().putExtra("newsId", "104"))
        assertEquals("104", AppManager.appManager.newsNotificationID)

        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
        assertTrue(AppPrefManager.getFirebaseFetchStatus())
        assertEquals(service.baseUrl, AppPrefManager.getAppServiceBaseUrl())
        assertTrue(AppPrefManager.getTranslateEnabled())
    }

    @Test
    fun failedFetchShowsTryAgainWhoseButtonFetchesAgain() {
        System.setProperty("firebase.remoteconfig.url", "")
        val splash = launch<SplashActivity>()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertFalse(AppPrefManager.getFirebaseFetchStatus())

        System.setProperty("firebase.remoteconfig.url", service.remoteConfigUrl)
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
        assertTrue(AppPrefManager.getFirebaseFetchStatus())
    }

    @Test
    fun laterRunsOpenMainScreenWithoutFetching() {
        AppPrefManager.setFirebaseFetchStatus(true)
        System.setProperty("firebase.remoteconfig.url", "")
        val splash = launch<SplashActivity>()
        idleFor(1500)
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
    }
}
