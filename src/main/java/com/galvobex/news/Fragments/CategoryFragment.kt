/*
 * Shows the news of one category in a CategoryRecyclerView placed inside a swipe-to-refresh
 * layout. newInstance stores the category as a serializable argument, and onCreate reads it back
 * before BaseFragment's onCreateView calls initView. News is fetched through the CacheManager
 * singleton on every resume. A swipe first removes the category's cached entry, keyed by its
 * pathData, and then fetches again.
 */
package com.galvobex.news.Fragments

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galvobex.news.DataModels.DMCategory
import com.galvobex.news.Managers.ConnectionManager.CacheManager
import com.galvobex.news.R
import com.galvobex.news.UIObjects.CategoryRecyclerView
import com.galvobex.news.UIObjects.YoutubeWebView

class CategoryFragment : BaseFragment() {

    private var didLoadNews = false
    private var category: DMCategory? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: CategoryRecyclerView? = null
    private var youtubeWebView: YoutubeWebView? = null
    private var progressBar: ContentLoadingProgressBar? = null

    companion object {
        @JvmStatic
        fun newInstance(category: DMCategory) =
            CategoryFragment().apply {
                // The category is stored under the "category" key, which onCreate reads back.
                arguments = Bundle().apply {
                    putSerializable("category", category)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            category = it.getSerializable("category") as DMCategory?
        }
    }

    override fun initView() {
        swipeRefreshLayout = rootView?.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.setOnRefreshListener {
            // Drop the cached data for this category and reload it
            category?.let { category ->
                category.pathData?.let {
                    // When the category or its pathData is null, a swipe neither removes cached
                    // data nor reloads.
                    CacheManager.getInstance().removeData(it)
                    loadNews()
                }
            }
        }

        // The category must have been supplied through newInstance, because the !! below throws if
        // onCreate found none. The list is built in code and added as a child of the swipe layout.
        context?.let{ ctx ->
            recyclerView = CategoryRecyclerView(ctx, category!!).apply {
                layoutParams= RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT)
            }
            swipeRefreshLayout?.addView(recyclerView)

            progressBar = rootView?.findViewById(R.id.progressBar)
        }

    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_category
    }

    /**
     * The list is fetched again every time the fragment resumes, not only the first time.
     */
    override fun onResume() {
        super.onResume()
        if(category != null){
            loadNews()
        }
    }

    private fun loadNews(){
        // The spinner stays on for the whole request and is turned off in the callback whatever
        // the result.
        swipeRefreshLayout?.isRefreshing = true
        category?.let {
            CacheManager.getInstance().getCategoryNews(it) {
                swipeRefreshLayout?.isRefreshing = false
                // A result that arrives after the fragment stops being visible is dropped, and a
                // null result leaves the current list unchanged.
                if(isVisible){
                    it?.let {
                        didLoadNews = true
                        recyclerView?.updateNewsList(it)
                    }
                }
            }
        }
    }
}
