/*
 * A vertical list of news items for one category, shown through NewsListAdapter over this view's
 * own newsList. Every constructor calls initViews, which chooses the item view type from the
 * category title and attaches the adapter and the spacing decoration. Both updateNewsList
 * overloads refill the list in place, mix in extra DMNews(true, false) entries at fixed counts and
 * then refresh the adapter.
 */
package com.galvobex.news.UIObjects

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvobex.news.DataModels.DMCategory
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.R

import java.util.ArrayList

class CategoryRecyclerView: RecyclerView {

    // A view inflated from a layout file is given no category, so it lists with an empty one.
    private var category: DMCategory = DMCategory()

    /**
     * updateNewsList clears and refills this same object rather than replacing it, after initViews
     * has handed it to the adapter.
     */
    var newsList: ArrayList<DMNews> = ArrayList()

    private var newsListAdapter: NewsListAdapter? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initViews(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context!!, attrs, defStyleAttr) {
        initViews(context)
    }

    constructor(context: Context?, category: DMCategory): super(context!!) {
        this.category = category
        initViews(context)
    }

    private fun initViews(context: Context) {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)

        var newsViewType = 0

        // A title containing "youtube", in any case, selects view type -1 and any other title
        // selects 0. A view inflated from a layout has an empty title, so it gets 0.
        if(category.title.toLowerCase().contains("youtube")) newsViewType = -1

        newsListAdapter = NewsListAdapter(category, newsList, newsViewType)
        adapter = newsListAdapter

        addItemDecoration(ItemOffsetDecoration(context, R.dimen.general_margin_half))
    }

    fun updateNewsList(news: ArrayList<DMNews>) {
        newsList.clear()

        var added = 0
        for (dmNews in news) {
            // The counter goes up before the check, so an extra entry lands before the 2nd, 10th,
            // 20th… item. For example, with 3 items the list becomes item1, extra, item2, item3.
            if(++added == 2 || added % 10 == 0) newsList.add(DMNews(true, false))

            newsList.add(dmNews)
        }

        adapter?.notifyDataSetChanged()
    }

    fun updateNewsList(news: Array<DMNews>) {
        newsList.clear()

        var added = 0
        for (dmNews in news) {
            added++
            newsList.add(dmNews)

            // Here the check comes after the add, so the extra entry lands after the 2nd, 10th,
            // 20th… item. For example, with 3 items the list becomes item1, item2, extra, item3.
            if(added == 2 || added % 10 == 0) newsList.add(DMNews(true, false))
        }

        adapter?.notifyDataSetChanged()
    }
}
