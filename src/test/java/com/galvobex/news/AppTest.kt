package com.galvobex.news

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galvobex.news.Activities.MainActivity
import com.galvobex.news.Fragments.CategoryFragment
import com.galvobex.news.Managers.AppPrefManager
import com.galvobex.news.Managers.ConnectionManager.CacheManager
import com.galvobex.news.Managers.Translate
import newsservice.NewsServiceStandIn
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/**
 * Base of the tests: the app runs under Robolectric with its real manifest, AppManager and
 * resources, against the news service's stand-in, which the tests start themselves.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val service: NewsServiceStandIn by lazy { NewsServiceStandIn.start() }
    }

    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetApp() {
        // The app's static state outlives each test's Application in Robolectric's sandbox
        listOf("pref", "prefEditor").forEach { setStatic(AppPrefManager::class.java, it, null) }
        setStatic(Translate::class.java, "instance", null)
        CacheManager.getInstance().clear()
        System.setProperty("firebase.remoteconfig.url", service.remoteConfigUrl)
        AppPrefManager.setString("app_service_base_url", service.baseUrl)
    }

    fun setStatic(type: Class<*>, field: String, value: Any?) {
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
    }

    /** Runs the main looper, its clock moving on 50 ms a step, until the condition holds. */
    fun idleUntil(condition: () -> Boolean) {
        var steps = 0
        var met = condition()
        while (!met && steps++ < 400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
            met = condition()
        }
        assertTrue("condition not met in time", met)
    }

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    inline fun <reified T : Activity> launch(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** The intent that start, given a plain activity, asks to start. */
    fun started(start: (Activity) -> Unit): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return shadowOf(host).nextStartedActivity
    }

    /** A service address on this machine where nothing listens. */
    fun closedServiceUrl(): String {
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        return "http://127.0.0.1:$port/service/app-data/"
    }

    /** The first tab's SwipeRefreshLayout: the pager's resumed page. */
    fun firstTab(main: MainActivity): SwipeRefreshLayout {
        var tab: CategoryFragment? = null
        idleUntil {
            tab = main.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().firstOrNull { it.isResumed }
            tab?.rootView != null
        }
        return tab!!.rootView!!.findViewById(R.id.swipeRefreshLayout)
    }

    /** The next activity the given one started, waiting for it. */
    fun nextStarted(activity: Activity): Intent {
        var next: Intent? = null
        idleUntil { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }
}
