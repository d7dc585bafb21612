/*
 * Pins down rules the app's screens rely on, using the app set up by AppTest. It checks that the
 * DateManager helpers format or parse server dates and give null for bad input. It checks which
 * image URL DMNews picks and how it filters news by location with a limit. It also checks that an
 * unreachable service reaches callers as null, on the main thread, and that the detail and main
 * screens still finish or stop refreshing.
 */
package com.galvobex.news

import android.content.Intent
import android.os.Looper
import com.galvobex.news.Activities.MainActivity
import com.galvobex.news.Activities.NewsDetailActivity
import com.galvobex.news.DataModels.DMCategory
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.Managers.AppPrefManager
import com.galvobex.news.Managers.ConnectionManager.CacheManager
import com.galvobex.news.Managers.ConnectionManager.ConnectionManager
import com.galvobex.news.Managers.DateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.text.SimpleDateFormat

class RulesTest : AppTest() {
    @Test
    fun serverDatesFormatOrGiveNull() {
        // The same server-style timestamp is formatted three ways and parsed back; formatting the
        // parsed Date with the server pattern must give the input string again.
        val d = "2026-03-14 09:15:00"
        assertEquals("14.03.2026 09.15", DateManager.formatStringDate(d, DateManager.formatFullDateV2))
        assertEquals("14 Mart", DateManager.formatStringDate(d, "d MMMM"))
        assertEquals("09:15", DateManager.getDateHour(d))
        val date = DateManager.convertStringToDate(d, DateManager.formatServerFullDate)
        assertEquals(d, SimpleDateFormat(DateManager.formatServerFullDate).format(date))
        // A date in the wrong pattern, an empty string and null must each give null from all three
        // helpers rather than throw.
        for (bad in listOf("14.03.2026", "", null)) {
            assertNull(DateManager.formatStringDate(bad, DateManager.formatOnlyDate))
            assertNull(DateManager.getDateHour(bad))
            assertNull(DateManager.convertStringToDate(bad, DateManager.formatServerFullDate))
        }
    }

    @Test
    fun imageUrlPriorityAndLocationFilter() {
        fun news(id: String, loc: String = "", set: DMNews.() -> Unit = {}) =
            DMNews(false, false).apply { this.id = id; newsLocation = loc; set() }
        // The image URL is picked in order: imageUrl as it is, then image under /news/, then a
        // gallery path built from the id (not from imgUrl's value), and otherwise a video path
        // from the id.
        assertEquals("http://x/a.jpg", news("7") { imageUrl = "http://x/a.jpg"; image = "b"; imgUrl = "c" }.fullImageUrl)
        assertTrue(news("7") { image = "b"; imgUrl = "c" }.fullImageUrl.endsWith("/news/b.jpg"))
        assertTrue(news("7") { imgUrl = "c" }.fullImageUrl.endsWith("/gallery/7_1.jpg"))
        assertTrue(news("7").fullImageUrl.endsWith("/video/7.jpg"))

        // Three items have location "10". A limit of 2 keeps the first two in array order (1, 3),
        // a limit of 0 keeps all three, and an unknown location gives an empty list.
        val all = arrayOf(news("1", "10"), news("2", "1"), news("3", "10"), news("4", "10"))
        val ids = { list: List<DMNews> -> list.map { it.id } }
        assertEquals(listOf("1", "3", "4"), ids(DMNews.getNewsForLocation("10", all)))
        assertEquals(listOf("1", "3"), ids(DMNews.getNewsForLocation("10", all, 2)))
        assertEquals(listOf("1", "3", "4"), ids(DMNews.getNewsForLocation("10", all, 0)))
        assertTrue(DMNews.getNewsForLocation("50", all, 2).isEmpty())
    }

    @Test
    fun unreachableServiceDeliversNullAndScreensCope() {
        val closed = closedServiceUrl()
        AppPrefManager.setString("app_service_base_url", closed)
        // Both start as non-null sentinels, so assertNull proves the callback ran and set result.
        var result: Array<DMCategory>? = emptyArray()
        var thread: Thread? = null
        ConnectionManager.getInstance().getCategories { result = it; thread = Thread.currentThread() }
        idleUntil { thread != null }
        assertNull(result)
        // The callback must be delivered on the main looper's thread, not on a network thread.
        assertSame(Looper.getMainLooper().thread, thread)
        // The cache callback sets thread back to null, which is what the wait below watches for;
        // with nothing cached, it also gives null.
        CacheManager.getInstance().getCategories { result = it; thread = null }
        idleUntil { thread == null }
        assertNull(result)

        // With the service closed, the detail screen for news "101" must finish itself rather than
        // hang.
        val detail = launch<NewsDetailActivity>(Intent(app, NewsDetailActivity::class.java).putExtra("newsID", "101"))
        idleUntil { detail.isFinishing }

        AppPrefManager.setString("app_service_base_url", service.baseUrl)
        // An empty remote config URL makes fetchAndActivate fail at once, so the main screen goes
        // on without remote values.
        System.setProperty("firebase.remoteconfig.url", "")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val swipe = firstTab(main.get())
        idleUntil { swipe.childCount > 0 && !swipe.isRefreshing }
        // After the first tab has loaded rows, the service is closed and the cache emptied. The
        // pause and resume then start a refresh at once, and that refresh must end even though it
        // fails.
        AppPrefManager.setString("app_service_base_url", closed)
        CacheManager.getInstance().clear()
        main.pause().resume()
        assertTrue(swipe.isRefreshing)
        idleUntil { !swipe.isRefreshing }
    }
}
