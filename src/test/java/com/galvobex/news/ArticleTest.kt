package com.galvobex.news

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.text.format.DateUtils
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galvobex.news.Activities.ImageDetailActivity
import com.galvobex.news.Activities.NewsDetailActivity
import com.galvobex.news.Activities.TranslateActivity
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.Fragments.NewsDetailItemFragment
import com.galvobex.news.Extensions.openImageDetail
import com.galvobex.news.Extensions.openTranslate
import com.galvobex.news.Managers.AppPrefManager
import com.galvobex.news.Managers.GsonManager
import com.galvobex.news.Managers.Translate
import com.galvobex.news.DataModels.DMNewsTranslation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat

class ArticleTest : AppTest() {
    /**
     * JUnit finds rules through getters, so the Kotlin property needs the get: target for
     * TemporaryFolder to be created and deleted around each test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun clearStorage() {
        System.clearProperty("firebase.storage.dir")
    }

    private fun news(path: String) =
        GsonManager.parse(URL(service.baseUrl + path).readText(), Array<DMNews>::class.java)!!.toList()

    /**
     * Opens the detail screen on a one-item list holding the given article, with its id as the one
     * to show.
     */
    private fun open(item: DMNews) = launch<NewsDetailActivity>(
        Intent(app, NewsDetailActivity::class.java).putExtra("newsID", item.id).putExtra("newsList", arrayListOf(item)))

    private fun page(activity: NewsDetailActivity): View {
        var page: Fragment? = null
        // singleOrNull stays null while zero or several resumed article pages exist, so the wait
        // ends only on exactly one.
        idleUntil { page = activity.supportFragmentManager.fragments.singleOrNull { it is NewsDetailItemFragment && it.isResumed }; page != null }
        return page!!.requireView()
    }

    private fun click(activity: Activity, text: String) {
        val found = ArrayList<View>()
        // findViewsWithText matches case-insensitively on contained text, and single fails the
        // test if the label matches no view or more than one.
        activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
    }

    /**
     * The value is empty until HTML has been loaded, so contains checks simply fail and can be
     * retried by idleUntil.
     */
    private fun webData(page: View) =
        shadowOf(page.findViewById<WebView>(R.id.newsWebView)).lastLoadDataWithBaseURL?.data ?: ""

    @Test
    @Config(shadows = [DebuggingWebView::class])
    fun pagerFromListDropsAdsOpensAtTappedAndSharesShownLink() {
        val items = news("news.php?pcid=5&cnt=40")
        // The two DMNews(true, false) rows take no page: six entries give four pages, and the
        // tapped items[2] lands at index 2.
        val list = arrayListOf(DMNews(true, false), items[0], items[1], DMNews(true, false), items[2], items[3])
        val activity = launch<NewsDetailActivity>(started { NewsDetailActivity.show(it, items[2].id, list) })
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(4, pager.adapter!!.count)
        assertEquals(2, pager.currentItem)
        assertEquals(items[2].title, page(activity).findViewById<TextView>(R.id.tvTitle).text.toString())
        // The shadow's enabled flag must still be false once the page is showing.
        assertEquals(false, DebuggingWebView.enabled)

        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        // Gives the shadow package manager one target for plain-text sends, so the share has an
        // app to resolve.
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "x"; name = "x.Share" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(send, info)
        click(activity, "PAYLAŞ")
        val chooser = nextStarted(activity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        // The shared text is the fixed site address followed by the article's seoLink.
        assertEquals("https://www.news-site.example/" + items[2].seoLink, shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun pagerFromIdFetchesArticleFontSizeReloadsPageAndBackCloses() {
        val activity = launch<NewsDetailActivity>(Intent(app, NewsDetailActivity::class.java).putExtra("newsID", "104"))
        idleUntil { activity.findViewById<ViewPager>(R.id.viewPager).adapter?.count == 1 }
        val page = page(activity)
        assertEquals("Merkez bankası faiz kararını açıkladı", page.findViewById<TextView>(R.id.tvTitle).text.toString())

        click(activity, "YAZI BOYUTU")
        val chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // Picking the option by its label keeps the test independent of the option order. The
        // choice must store 2rem and the page already shown must reload with it.
        chooser.clickOnItem(chooser.items.indexOf("Büyük"))
        assertEquals("2rem", AppPrefManager.getFontSize())
        idleUntil { webData(page).contains("font-size: 2rem") }

        click(activity, "GERİ")
        // The back button's click alone must finish the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun articlePageShowsNewsBodySimilarNewsImageTapAndLogsSelect() {
        // A non-default size set before opening must appear in the wrapping div of the loaded
        // body.
        AppPrefManager.setString("fontSize", "0.7rem")
        val item = news("news.php?id=101")[0]
        val activity = open(item)
        val page = page(activity)
        // Dates arrive as yyyy-MM-dd HH:mm:ss and the page shows them relative to now, so the
        // expected text is computed the same way.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.date)!!
        assertEquals(item.title, page.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(item.shortContent, page.findViewById<TextView>(R.id.tvShortContent).text.toString())
        assertEquals(DateUtils.getRelativeTimeSpanString(date.time).toString(), page.findViewById<TextView>(R.id.tvDate).text.toString())
        val data = webData(page)
        // The text-content div comes from the configured container, while the content and font
        // size come from the wrapping that loadNewsHtml adds.
        assertTrue(data.contains("<div id=\"text-content\">") && data.contains(item.content) && data.contains("font-size: 0.7rem"))

        val similar = page.findViewById<View>(R.id.similarNewsView).findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { similar.adapter!!.itemCount == news("news.php?pcid=5&cnt=40").size }
        // Opening the page must log a select_item analytics event carrying this article's id.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("select_item") && it.msg.contains("item_id=101") })

        val web = page.findViewById<WebView>(R.id.newsWebView)
        val imageUrl = service.baseUrl + "img/1.jpg"
        // Calling the client directly stands in for the container script's tap navigation. A true
        // result means the WebView does not load the URL itself, and the viewer starts instead.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "imageTapped://?url=$imageUrl"))
        val viewer = nextStarted(activity)
        assertEquals(ImageDetailActivity::class.java.name, viewer.component!!.className)
        assertEquals(imageUrl, viewer.getStringExtra("imageUrl"))
    }

    @Test
    fun germanTranslationShowsServiceTextTurkishRestoresFailureAlerts() {
        // Remote storage points at an empty folder, so no stored translation exists and only the
        // service can answer.
        System.setProperty("firebase.storage.dir", tmp.newFolder().path)
        AppPrefManager.setBool("enable_translate", true)
        // With the service unreachable, the first attempt must raise the error alert and leave the
        // original title.
        AppPrefManager.setString("app_service_base_url", closedServiceUrl())
        val item = news("news.php?id=102")[0]
        val activity = open(item)
        val page = page(activity)
        val title = page.findViewById<TextView>(R.id.tvTitle)
        val info = page.findViewById<View>(R.id.tvGermanInfo)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.layTranslate).visibility)

        page.findViewById<View>(R.id.btnTranslateToDe).performClick()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Çeviri yapılırken bir hata meydana geldi.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals(item.title, title.text.toString())

        AppPrefManager.setString("app_service_base_url", service.baseUrl)
        page.findViewById<View>(R.id.btnTranslateToDe).performClick()
        idleUntil { title.text.toString() == "[DE] " + item.title }
        assertEquals("[DE] " + item.shortContent, page.findViewById<TextView>(R.id.tvShortContent).text.toString())
        assertEquals(View.VISIBLE, info.visibility)

        // The Turkish text is checked right after the click without idling, so restoring it must
        // happen synchronously.
        page.findViewById<View>(R.id.btnTranslateToTr).performClick()
        assertEquals(item.title, title.text.toString())
        assertEquals(View.GONE, info.visibility)
    }

    @Test
    fun translationComesFromFreshFileThenStorageThenServiceWhichIsStored() {
        val storage = tmp.newFolder()
        System.setProperty("firebase.storage.dir", storage.path)
        AppPrefManager.setString("app_service_base_url", closedServiceUrl())
        val item = news("news.php?id=103")[0]
        // The local copy lives under filesDir/translations, while the copy in remote storage is
        // named by the id alone.
        val local = File(app.filesDir, "translations/103.json")
        val stored = File(storage, "103.json")
        var result: DMNewsTranslation? = null
        // Each call clears result, asks Translate for the item, waits for the listener and returns
        // the translated title.
        val translate = { result = null; Translate.getInstance().translateNews(item) { result = it }; idleUntil { result != null }; result!!.title }

        File(app.filesDir, "translations").mkdirs()
        local.writeText("{\"title\":\"local\"}")
        // A file written just now counts as fresh, so it wins even though the service is
        // unreachable.
        local.setLastModified(System.currentTimeMillis())
        assertEquals("local", translate())

        stored.writeText("{\"title\":\"stored\"}")
        // Backdating the local file by 8 × 24 × 3600 × 1000 ms, which is eight days, makes the
        // stored copy win, and that copy must then overwrite the local file.
        local.setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L)
        assertEquals("stored", translate())
        assertTrue(local.readText().contains("stored"))

        // With both copies gone, the service's result must be returned, then written to remote
        // storage and to the local file.
        local.delete()
        stored.delete()
        AppPrefManager.setString("app_service_base_url", service.baseUrl)
        assertEquals("[DE] " + item.title, translate())
        idleUntil { stored.isFile && stored.readText().contains("[DE] ") }
        assertEquals("[DE] " + item.title, GsonManager.parse(local.readText(), DMNewsTranslation::class.java)!!.title)
    }

    @Test
    fun lateTranslationsReachTheirOwnListenerAndNoLeftPage() {
        System.setProperty("firebase.storage.dir", tmp.newFolder().path)
        // Two translations run at once, and each listener must receive its own article's result.
        val (first, second) = news("news.php?id=105")[0] to news("news.php?id=106")[0]
        val results = HashMap<String, String?>()
        Translate.getInstance().translateNews(first) { results[first.id] = it?.title }
        Translate.getInstance().translateNews(second) { results[second.id] = it?.title }
        idleUntil { results.size == 2 }
        assertEquals(mapOf(first.id to "[DE] " + first.title, second.id to "[DE] " + second.title), results)

        val item = news("news.php?id=104")[0]
        val controller = Robolectric.buildActivity(NewsDetailActivity::class.java,
            Intent(app, NewsDetailActivity::class.java).putExtra("newsID", item.id).putExtra("newsList", arrayListOf(item))).setup()
        page(controller.get()).findViewById<View>(R.id.btnTranslateToDe).performClick()
        // The activity is torn down before the reply arrives, and the translation must still be
        // written to the local file with no page left to show it.
        controller.pause().stop().destroy()
        idleUntil { File(app.filesDir, "translations/104.json").isFile }
    }

    @Test
    fun imageViewerLoadsImageAndHidesSpinnerFailedOrMissingUrlCloses() {
        // An android.resource URI for a bundled drawable loads without the network, so the spinner
        // must hide and the viewer stay open.
        val resource = "android.resource://com.galvobex.news/" + R.drawable.img_place_holder
        val viewer = launch<ImageDetailActivity>(started { it.openImageDetail(resource) })
        idleUntil { viewer.findViewById<ProgressBar>(R.id.progress_circular).visibility == View.GONE }
        assertFalse(viewer.isFinishing)

        val failed = launch<ImageDetailActivity>(started { it.openImageDetail(service.baseUrl + "img/none.jpg") })
        idleUntil { failed.isFinishing }
        assertTrue(launch<ImageDetailActivity>(Intent(app, ImageDetailActivity::class.java)).isFinishing)
    }

    @Test
    fun translatedPageLoadsProxyUrlWithScriptsOrClosesWithoutUrl() {
        val activity = launch<TranslateActivity>(started { it.openTranslate("haber/101") })
        val web = activity.findViewById<WebView>(R.id.newsWebView)
        val url = shadowOf(web).lastLoadedUrl
        // Only the scheme and path are checked, and the host in front of them is left to the app.
        assertTrue(url, url.startsWith("https://") && url.endsWith("/haber/101"))
        assertTrue(web.settings.javaScriptEnabled)
        // Firing onPageFinished by hand must make the activity evaluate a script that adds
        // styling.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("style"))
        assertTrue(launch<TranslateActivity>(Intent(app, TranslateActivity::class.java)).isFinishing)
    }
}
