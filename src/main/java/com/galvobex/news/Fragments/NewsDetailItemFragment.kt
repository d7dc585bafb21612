/*
 * Shows one news article as a page: the article arrives serialized in the fragment arguments and
 * is bound into a title, date, summary, cover image and web view. A German translation can be
 * fetched asynchronously and shown in place of the original text. onCreate reads the article
 * before initView binds views, and initView shows the original text right away. Each resume moves
 * the hosting activity's shared top and bottom ad banners into this page, logs an analytics event
 * and refreshes comments and similar news. A font-change broadcast, registered in initView and
 * unregistered in onDestroy, reloads the article content.
 */
package com.galvobex.news.Fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.galvobex.news.Activities.NewsDetailActivity
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.DataModels.DMNewsTranslation
import com.galvobex.news.Managers.AdManager
import com.galvobex.news.Managers.AppManager
import com.galvobex.news.Managers.AppPrefManager
import com.galvobex.news.Managers.DimensionManager
import com.galvobex.news.Managers.GlideApp
import com.galvobex.news.Managers.Translate
import com.galvobex.news.Managers.Utils
import com.galvobex.news.R
import com.galvobex.news.UIObjects.CommentsView
import com.galvobex.news.UIObjects.NewsFromSimilarCategoryView
import com.galvobex.news.UIObjects.NewsWebView

class NewsDetailItemFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(newsItem: DMNews): NewsDetailItemFragment {
            val args = Bundle()
            val fragment = NewsDetailItemFragment()
            args.putSerializable("newsItem", newsItem)
            fragment.arguments = args

            return fragment
        }
    }

    private var newsItem : DMNews? = null

    private lateinit var commentsView : CommentsView
    private lateinit var similarNewsView : NewsFromSimilarCategoryView
    private lateinit var imgCover : ImageView
    private lateinit var tvTitle : TextView
    private lateinit var tvDate : TextView
    private lateinit var tvShortContent : TextView
    private lateinit var newsWebView : NewsWebView
    private lateinit var btnTranslateToDe : TextView
    private lateinit var btnTranslateToTr : TextView
    private lateinit var topAdContainer : RelativeLayout
    private lateinit var bottomAdContainer : RelativeLayout

    /**
     * Holds the latest German translation result: null until a request succeeds, and set back to
     * null when a request fails.
     */
    private var translation : DMNewsTranslation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The nullable cast turns a missing argument into null, and every later use of
            // newsItem then skips its work through null checks or let.
            newsItem = it.getSerializable("newsItem") as DMNews?
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news_detail_item
    }

    override fun initView() {
        // Each lookup is force-unwrapped, so a missing view id or a null rootView throws here
        // rather than on first use.
        commentsView = rootView?.findViewById(R.id.commentsView)!!
        similarNewsView = rootView?.findViewById(R.id.similarNewsView)!!
        imgCover = rootView?.findViewById(R.id.imgCover)!!
        tvTitle = rootView?.findViewById(R.id.tvTitle)!!
        tvDate = rootView?.findViewById(R.id.tvDate)!!
        tvShortContent = rootView?.findViewById(R.id.tvShortContent)!!
        newsWebView = rootView?.findViewById(R.id.newsWebView)!!
        topAdContainer = rootView?.findViewById(R.id.topAdContainer)!!
        bottomAdContainer = rootView?.findViewById(R.id.bottomAdContainer)!!
        // The cover size comes from DimensionManager, replacing whatever the layout declares.
        imgCover.layoutParams = DimensionManager.getNewsListDetailLayoutParams()
        btnTranslateToDe = rootView?.findViewById(R.id.btnTranslateToDe)!!
        btnTranslateToTr = rootView?.findViewById(R.id.btnTranslateToTr)!!

        AppManager.appManager.registerWithIntentAction(context, fontDidChange, AppManager.didFontChange)

        btnTranslateToDe.setOnClickListener {
            if (newsItem != null) {
                translateNews()
            }
        }

        btnTranslateToTr.setOnClickListener {
            if (newsItem != null) {
                showTurkishTranslate()
            }
        }

        // The page opens on the original text with the Turkish tab highlighted; requireContext
        // inside makes this throw if the fragment is not attached.
        showTurkishTranslate();

        // The translate bar is hidden entirely when the preference is off, so neither button can
        // be pressed.
        if (AppPrefManager.getTranslateEnabled()) {
            rootView?.findViewById<View>(R.id.layTranslate)?.visibility = View.VISIBLE
        } else {
            rootView?.findViewById<View>(R.id.layTranslate)?.visibility = View.GONE
        }
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()

        newsItem?.let { news ->
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, news.id)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, news.title)
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)
        }

        // An AdView can have only one parent, so each banner is detached from its previous
        // container before being added here; each page takes the activity's two banners when it
        // resumes.
        var newsDetailActivity : NewsDetailActivity? = getNewsDetailActivity()
        if (newsDetailActivity != null) {
            val topAdBanner : AdView? = newsDetailActivity.getTopAdBanner()
            if (topAdBanner != null) {
                val parent = topAdBanner.parent
                if (parent != null)
                    (parent as ViewGroup).removeView(topAdBanner)

                topAdContainer.addView(topAdBanner)
            }
            val bottomAdBanner : AdView? = newsDetailActivity.getBottomAdBanner()
            if (bottomAdBanner != null) {
                val parent = bottomAdBanner.parent
                if (parent != null)
                    (parent as ViewGroup).removeView(bottomAdBanner)

                bottomAdContainer.addView(bottomAdBanner)
            }
        }

        newsItem?.let { news ->
            similarNewsView.setCategoryId(news.category)
            commentsView.update(news)
        }

        activity?.let {
            // The returned value is ignored; only the call's side effects matter here.
            AdManager.getInstance().canShowInteractionAd(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The web view is blanked and paused before its children are removed and it is destroyed.
        newsWebView.clearHistory()
        newsWebView.clearCache(true)
        newsWebView.loadUrl("about:blank")
        newsWebView.onPause()
        newsWebView.removeAllViews()
        newsWebView.destroy()

        // Pairs with the registration in initView so the receiver does not outlive this fragment.
        AppManager.appManager.unregister(fontDidChange)
    }

    private fun translateNews() {
        newsItem?.let { news ->
            getBaseActivity()?.showProgressDialog(false)

            // The progress dialog is dismissed first, even when the page is no longer added, so it
            // never stays on screen.
            Translate.getInstance().translateNews(news) { translation ->
                getBaseActivity()?.dismissProgressDialog()
                // A page that was left before the result came has no screen to show it on.
                if (!isAdded) return@translateNews

                this@NewsDetailItemFragment.translation = translation
                // A null result is treated as a failed translation.
                if (this@NewsDetailItemFragment.translation == null) {
                    showTranslateError()
                } else {
                    showGermanTranslate()
                }
            }
        }
    }

    private fun showTranslateError() {
        // The OK listener is empty, so the alert only closes itself.
        Utils.showAlertWithOkay(
            context, "Çeviri yapılırken bir hata meydana geldi.",
            DialogInterface.OnClickListener {
                    dialogInterface: DialogInterface?, which: Int ->
            })
    }

    private fun showGermanTranslate() {
        btnTranslateToDe.setBackgroundColor(ContextCompat.getColor(this.requireContext(),R.color.colorAccent))
        btnTranslateToTr.setBackgroundColor(ContextCompat.getColor(this.requireContext(),R.color.colorTabBg))

        rootView?.findViewById<View>(R.id.tvGermanInfo)?.visibility = View.VISIBLE

        // Only title, summary and content are replaced; the date and cover image keep the original
        // article's values.
        translation?.let {
            tvShortContent.text = it.shortContent
            tvTitle.text = it.title
            newsWebView.loadNewsHtml(it.content)
        }
    }

    private fun showTurkishTranslate() {
        btnTranslateToDe.setBackgroundColor(ContextCompat.getColor(this.requireContext(),R.color.colorTabBg))
        btnTranslateToTr.setBackgroundColor(ContextCompat.getColor(this.requireContext(),R.color.colorAccent))

        rootView?.findViewById<View>(R.id.tvGermanInfo)?.visibility = View.GONE

        newsItem?.let { news ->
            news.prepareData()

            tvShortContent.text = news.shortContent
            tvTitle.text = news.title
            tvDate.text = news.humanDate
            newsWebView.loadNewsHtml(news.content)
            GlideApp.with(imgCover)
                .load(news.fullImageUrl)
                .placeholder(R.drawable.img_place_holder)
                .into(imgCover)
        }
    }

    private fun getNewsDetailActivity() : NewsDetailActivity? {
        // Returns null when hosted by any other activity, so onResume then skips moving the
        // banners.
        return if(activity is NewsDetailActivity) activity
            as NewsDetailActivity? else null
    }

    private val fontDidChange: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // post queues the reload onto the web view's thread. The reload uses newsItem's
            // original content, not the translation, and is skipped when either is null.
            newsWebView.post {
                newsItem?.content?.let {
                    newsWebView.loadNewsHtml(it)
                }
            }
        }
    }
}
