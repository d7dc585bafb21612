package com.galvobex.news

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.galvobex.news.Activities.MainActivity
import com.galvobex.news.UIObjects.CategoryRecyclerView
import newsservice.NewsServiceStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The app's start. Robolectric is its host: this starts the news service's stand-in, points remote
 * config at it, launches the manifest's launcher activity, starts each activity the app asks for,
 * and prints what the main screen shows. Run it with the README's start command; it is not a test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val service = NewsServiceStandIn.start()
        System.setProperty("firebase.remoteconfig.url", service.remoteConfigUrl)
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        var pager: ViewPager? = null
        var list: CategoryRecyclerView? = null
        // The host's part: run the main looper, start the activity each startActivity names (a
        // permission request names none: the host has no permission screen)
        val deadline = System.currentTimeMillis() + 30_000
        while ((list?.childCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            shadowOf(activity).nextStartedActivity?.takeIf { it.component != null }?.let {
                intent = it
                activity = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
            }
            pager = activity.findViewById(R.id.viewPager)
            // The pager resumes only the fragment of the shown tab
            list = (activity as? MainActivity)?.supportFragmentManager?.fragments
                ?.firstOrNull { it.isResumed }?.view?.let { findList(it as ViewGroup) }
        }
        check(activity is MainActivity) { "the main screen did not open" }
        val adapter = pager!!.adapter!!
        println("Tabs: " + (0 until adapter.count).joinToString(" | ") { adapter.getPageTitle(it).toString() })
        println("Shown tab: " + adapter.getPageTitle(pager.currentItem))
        (0 until minOf(5, list!!.childCount)).forEach { i ->
            list.getChildAt(i).findViewById<TextView>(R.id.tvTitle)?.let { println("  row: " + it.text) }
        }
        val tickerView = activity.findViewById<android.view.View>(R.id.lastMinuteNewsView)
        val ticker = tickerView.findViewById<TextSwitcher>(R.id.tvTitle).currentView as TextView
        println("Ticker: " + tickerView.findViewById<TextView>(R.id.tvTime).text + ticker.text)

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream("target/main-screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/main-screen.png")
        service.stop()
    }

    private fun findList(group: ViewGroup): CategoryRecyclerView? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is CategoryRecyclerView) return child
            if (child is ViewGroup) findList(child)?.let { return it }
        }
        return null
    }
}
