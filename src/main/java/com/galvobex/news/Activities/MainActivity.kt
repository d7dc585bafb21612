/*
 * Builds the home screen: a ViewPager of category tabs, a breaking-news strip and a banner ad.
 * initData clears the cache and asks CacheManager for categories. Its callback filters them and
 * passes them to prepareCategories, which refills the shared categories list in a fixed order and
 * posts a new PagerAdapter. The adapter holds that same list instance, so the pager only reflects
 * changes made before setUpPager runs. onResume opens a pending notification article once, then
 * clears its id.
 */
package com.galvobex.news.Activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdView
import com.galvobex.news.DataModels.DMCategory
import com.galvobex.news.Fragments.CategoryFragment
import com.galvobex.news.Managers.AdManager
import com.galvobex.news.Managers.AppManager
import com.galvobex.news.Managers.AppPrefManager
import com.galvobex.news.Managers.ConnectionManager.CacheManager
import com.galvobex.news.Managers.FBRemoteConfigManager
import com.galvobex.news.Managers.FCM.FCMRegisterer
import com.galvobex.news.R
import com.galvobex.news.UIObjects.LastMinuteNewsView

class MainActivity : BaseActivity()
{
    /**
     * Ordered tab list read by PagerAdapter. prepareCategories clears and refills this same
     * instance rather than replacing it.
     */
    var categories = ArrayList<DMCategory>()

    private lateinit var adContainer: RelativeLayout
    private var adView: AdView? = null
    private lateinit var viewPager: ViewPager
    private lateinit var lastMinuteNewsView: LastMinuteNewsView

    override fun getLayoutId(): Int
    {
        return R.layout.activity_main
    }

    override fun initData()
    {
        // Cleared first so the category request below starts from an empty cache.
        CacheManager.getInstance().clear()
        getCategories()
        checkNotificationPermission()
        FCMRegisterer.getInstance().init()
        AppPrefManager.increaseAppOpenCount()
        AdManager.getInstance().loadInterAd(this)
        // The result is ignored; the call only starts the remote config fetch.
        FBRemoteConfigManager.fetchData { result ->
        }
    }

    override fun initView()
    {
        // Forces the flag on each time the view is set up. prepareCategories decides whether to
        // add the video tab through getYoutubeEnabled.
        AppPrefManager.setBool("enable_youtube",  true)

        adContainer = findViewById(R.id.adContainer)
        viewPager = findViewById(R.id.viewPager)
        lastMinuteNewsView = findViewById(R.id.lastMinuteNewsView)

        lastMinuteNewsView.loadNews()
        adView = AdManager.getInstance().getAdBannerForHome(this)
        // The ad manager may return no banner, and the container is then left empty.
        if(adView != null)
        {
            adView!!.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            adContainer.addView(adView!!)
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Consumed once: the id is cleared after opening, so a later resume does not open the same
        // article again.
        if(AppManager.appManager.newsNotificationID != null)
        {
            NewsDetailActivity.show(this, AppManager.appManager.newsNotificationID!!)
            AppManager.appManager.newsNotificationID = null
        }
    }

    private fun getCategories()
    {
        // A null result leaves the tabs untouched. Only categories whose menuLocation and visible
        // are both "1" reach prepareCategories.
        CacheManager.getInstance().getCategories { categories ->
            categories?.let {
                    items ->
                prepareCategories(items.filter { it.menuLocation == "1" && it.visible == "1" })
                setUpPager()
            }
        }
    }

    /**
     * Tab order is: headline (id -1), optional video (id 0), merged Politika+Gündem, Türkiye,
     * merged 3. sayfa+Yaşam+Magazin, Ekonomi, Dünya, Kültür, and last the most-read tab (id -3). A
     * merged tab appears only when all of its parts exist. A missing single category is skipped.
     */
    private fun prepareCategories(cats: List<DMCategory>)
    {
        categories.clear()
        categories.add(DMCategory("-1", "Manşet", "news.php?cnt=40&locs=1,10,11"))

        if(AppPrefManager.getYoutubeEnabled())
        {
            val youtubeVideoUrl = AppPrefManager.getYoutubeVideoUrl()
            categories.add(DMCategory("0", "Haber Youtube", youtubeVideoUrl))
        }

        val politika = getCategoryFor("Politika", cats)
        val gundem = getCategoryFor("Gündem", cats)
        val turkiye = getCategoryFor("Türkiye", cats)
        val sayfa3 = getCategoryFor("3. sayfa", cats)
        val yasam = getCategoryFor("Yaşam", cats)
        val magazin = getCategoryFor("Magazin", cats)
        val ekonomi = getCategoryFor("Ekonomi", cats)
        val dunya = getCategoryFor("Dünya", cats)
        val kultur = getCategoryFor("Kültür", cats)

        // Politika - Gündem
        if(politika != null && gundem != null)
        {
            // Example: Politika id 5 and Gündem id 7 give ids "5,7" and url
            // "news.php?pcids=5,7&cnt=40".
            val ids = politika.id + "," + gundem.id
            val title = "Politika-Gündem"
            val url = "news.php?pcids=" + politika.id + "," + gundem.id +"&cnt=40"
            categories.add(DMCategory(ids, title, url))
        }

        // Türkiye
        if(turkiye != null)
        {
            categories.add(turkiye)
        }

        // Hayatın İçinden
        if(magazin != null && yasam != null && sayfa3 != null)
        {
            // Ids are joined in the same order as in the url, and this tab requests 60 items
            // instead of 40.
            val ids = sayfa3.id + "," + yasam.id + "," + magazin.id
            val title = "Hayatın İçinden"
            val url = "news.php?pcids=" + sayfa3.id + "," + yasam.id + "," + magazin.id +"&cnt=60"
            categories.add(DMCategory(ids, title, url))
        }

        if(ekonomi != null)
        {
            categories.add(ekonomi)
        }

        if(dunya != null)
        {
            categories.add(dunya)
        }

        if(kultur != null)
        {
            categories.add(kultur)
        }

        categories.add(DMCategory("-3", "Çok Okunanlar", "news.php?mostly=1&cnt=20"))
        setUpPager()
    }

    /**
     * The first category whose title equals name exactly, with case and accents included, wins. It
     * returns null when none matches, and the caller then drops that tab.
     */
    private fun getCategoryFor(name: String, cats: List<DMCategory>): DMCategory?
    {
        cats.forEach { category ->
            if(category.title == name)
            {
                return category
            }
        }
        return null
    }

    private fun setUpPager()
    {
        // Posting queues the adapter assignment on the pager's UI-thread queue instead of running
        // it inside the cache callback.
        viewPager.post {
            viewPager.adapter = PagerAdapter(categories, supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        }
    }

    /**
     * Keeps a reference to the activity's categories list, so count and titles are read from it at
     * call time. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed.
     */
    class PagerAdapter(private val categories: ArrayList<DMCategory>, fm: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fm, behavior)
    {
        override fun getItem(position: Int): Fragment
        {
            return CategoryFragment.newInstance(categories[position])
        }

        override fun getCount(): Int
        {
            return categories.size
        }

        override fun getPageTitle(position: Int): CharSequence?
        {
            return categories[position].title
        }
    }

    // CLICK EVENTS
    fun onClickOpenInformationActivity(view: View)
    {
        startActivity(Intent(this, InformationActivity::class.java))
    }

    // NOTIFICATİON PERMISSON
    private fun checkNotificationPermission()
    {
        try
        {
            // Requests the permission only when it is not granted. The result callback ignores the
            // answer, and any exception during the check or the request is swallowed so startup
            // continues.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                registerForActivityResult(
                    ActivityResultContracts.RequestPermission()
                ) { isGranted: Boolean ->
                }.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        catch (e: Exception)
        {

        }
    }
}
