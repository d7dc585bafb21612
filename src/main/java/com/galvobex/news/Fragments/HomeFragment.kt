/*
 * Shows the home-page news in a CategoryRecyclerView that is created in code and added to the
 * fragment's root layout. The data comes from CacheManager's home-page request rather than a
 * per-category fetch. The callback passes any non-null result to the list.
 */
package com.galvobex.news.Fragments

import android.os.Bundle
import android.widget.RelativeLayout
import com.galvobex.news.DataModels.DMCategory
import com.galvobex.news.DataModels.DMHomeData
import com.galvobex.news.Managers.ConnectionManager.CacheManager
import com.galvobex.news.R
import com.galvobex.news.UIObjects.CategoryRecyclerView

class HomeFragment : BaseFragment() {

    private var recyclerView: CategoryRecyclerView? = null
    private var homeNews: DMHomeData = DMHomeData()

    companion object {
        @JvmStatic
        fun newInstance() =
            HomeFragment().apply {
                arguments = Bundle()
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        context?.let{
            // The list gets a fixed category built here rather than one taken from the arguments.
            recyclerView = CategoryRecyclerView(it, DMCategory("-1", "Manşet", "")).apply {
                layoutParams= RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT)
            }
            rootView?.addView(recyclerView!!)
        }
        // getNews runs here and again from initData, because BaseFragment calls both hooks in turn
        // on the first onCreateView.
        getNews()
    }

    override fun initData() {
        getNews()
    }

    private fun getNews(){
        CacheManager.getInstance().getNewsForHomePage{
            it?.let { home ->
                recyclerView?.updateNewsList(home)
            }
        }
    }
}
