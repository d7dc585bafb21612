/*
 * Shows news articles in a swipeable ViewPager. The companion show methods start it either with a
 * single id or with a prepared list. With a single id, initData downloads the article through
 * ConnectionManager and builds the pager in the callback. With a list, initData only computes the
 * starting page and onResume builds the pager. isInitialized limits that build to once, and the
 * toolbar actions read the current page from the same newsList that backs the adapter.
 */
package com.galvobex.news.Activities

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.Fragments.NewsDetailItemFragment
import com.galvobex.news.Managers.AdManager
import com.galvobex.news.Managers.AppManager
import com.galvobex.news.Managers.AppPrefManager
import com.galvobex.news.Managers.ConnectionManager.ConnectionManager
import com.galvobex.news.Managers.Utils
import com.galvobex.news.R

class NewsDetailActivity : BaseActivity()
{
    companion object
    {
        fun show(context: Context, newsID: String)
        {
            val intent = Intent(context, NewsDetailActivity::class.java)
            intent.putExtra("newsID", newsID)
            context.startActivity(intent)
        }

        fun show(context: Context, newsID: String, newsList: ArrayList<DMNews>)
        {
            Log.e("NewsDetailActivity", "STARTED")
            // Ads and section titles are removed so each page index maps to a real article. The
            // list then travels in the intent as a Serializable extra.
            val list = ArrayList<DMNews>()
            list.addAll(newsList.filter { !it.isAd && !it.isSectionTitle })

            val intent = Intent(context, NewsDetailActivity::class.java)
            intent.putExtra("newsList", list)
            intent.putExtra("newsID", newsID)
            Log.e("NewsDetailActivity", "SHOW")
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int
    {
        Log.e("NewsDetailActivity", "getLayoutId");
        return R.layout.activity_news_detail
    }

    override fun onResume()
    {
        super.onResume()
        // Covers the list-passed path. The download path builds the pager itself, and
        // isInitialized stops later resumes from rebuilding it.
        if(!isInitialized && newsList.size > 0)
        {
            initViewPager()
        }
    }

    override fun initData()
    {
        // Remote WebView debugging is enabled only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        intent?.let { intent ->
            selectedNewsID = intent.getStringExtra("newsID").toString()
            if(intent.hasExtra("newsList"))
            {
                newsList = intent.getSerializableExtra("newsList") as ArrayList<DMNews>
                Log.e("NewsDetailActivity", "forEach")
                // initialIndex counts the items before the first match, and return leaves initData
                // at the match, skipping the log below. Example: a match at position 2 leaves
                // initialIndex at 2. With no match, it ends at newsList.size.
                newsList.forEach { item ->
                    if(item.id == selectedNewsID)
                    {
                        return
                    }
                    initialIndex++
                }
            }
            else
            {
                showProgressDialog(false)
                ConnectionManager.getInstance().getNewsDetail(selectedNewsID) { items ->
                    dismissProgressDialog()
                    // Any non-null list, even an empty one, replaces newsList, runs prepareData on
                    // each item and builds the pager. A null result closes the screen.
                    items?.let {
                        newsList.clear()
                        newsList.addAll(items)
                        newsList.forEach { item ->
                            item.prepareData()
                        }
                        initViewPager()
                    }

                    if(items == null)
                    {
                        finish()
                    }
                }
            }
        }
        Log.e("NewsDetailActivity", "initData");
    }

    override fun initView()
    {
        Log.e("NewsDetailActivity", "initView");
        viewPager = findViewById(R.id.viewPager)

        adContainer = findViewById(R.id.adContainer)
        adView = AdManager.getInstance().getAdBannerForHome(this)
        if(adView != null)
        {
            adView!!.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            adContainer.addView(adView!!)
        }
    }

    /**
     * Set by initViewPager and checked by onResume.
     */
    private var isInitialized = false
    private var newsList = ArrayList<DMNews>()
    private var selectedNewsID: String = ""
    private var initialIndex = 0
    private lateinit var viewPager: ViewPager
    private lateinit var adContainer: RelativeLayout
    private var adView: AdView? = null

    var newsTopAdView: AdView? = null
    var newsBottomAdView: AdView? = null
    /**
     * Lazily created and cached, so repeat calls return the same view. If creation returns null,
     * the next call tries again.
     */
    fun getTopAdBanner(): AdView?
    {
        if(newsTopAdView == null)
        {
            newsTopAdView = AdManager.getInstance().getAdBanner(this, AppPrefManager.getAdUnitId_NewsDetailTop(), AdSize.MEDIUM_RECTANGLE)
        }
        return newsTopAdView;
    }

    fun getBottomAdBanner(): AdView?
    {
        if(newsBottomAdView == null)
        {
            newsBottomAdView = AdManager.getInstance().getAdBanner(this, AppPrefManager.getAdUnitId_NewsDetailBottom(), AdSize.MEDIUM_RECTANGLE)
        }
        return newsBottomAdView;
    }

    private fun initViewPager()
    {
        isInitialized = true;

        Log.e("NewsDetailActivity", "initViewPager");
        viewPager.adapter = PagerAdapter(newsList, supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        // Opens on the article chosen in the list. On the download path the index stays 0.
        viewPager.currentItem = initialIndex
    }

    class PagerAdapter(private val newsList: ArrayList<DMNews>, fm: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fm, behavior)
    {
        override fun getItem(position: Int): Fragment
        {
            return NewsDetailItemFragment.newInstance(newsList[position])
        }

        override fun getCount(): Int
        {
            return newsList.size
        }
    }

    fun onClickBack(view: View)
    {
        finish()
    }

    fun onClickShare(view: View)
    {
        // Returns early when the list is empty or the current index has no item.
        val news = newsList.getOrNull(viewPager.currentItem) ?: return
        Utils.share(this, "https://www.news-site.example/" + news.seoLink)
    }

    fun onClickFontSize(view: View)
    {
        val sizes = ArrayList<String>()
        sizes.add("Küçük")
        sizes.add("Normal")
        sizes.add("Orta")
        sizes.add("Büyük")
        // Choices 0 to 3 map to a rem size string. didFontChange is broadcast after every pick,
        // including an index outside 0 to 3, which stores nothing.
        Utils.showAlertChooser(this, "Yazı Büyüklüğü", sizes) { dialog, which ->
            when(which)
            {
                0 -> AppPrefManager.setString("fontSize", "0.7rem") // Küçük
                1 -> AppPrefManager.setString("fontSize", "1.0rem") // Normal
                2 -> AppPrefManager.setString("fontSize", "1.4rem") // Orta
                3 -> AppPrefManager.setString("fontSize", "2rem") // Büyük
            }
            AppManager.appManager.justBroadcast(AppManager.didFontChange)
        }
    }
}
