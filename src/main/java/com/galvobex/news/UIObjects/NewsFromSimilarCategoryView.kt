/*
 * Vertical list of up to five randomly chosen news from one category, using the same adapter and
 * item layout as the most-read list. Nothing loads on construction. setCategoryId stores the id
 * and triggers loadNews, which fetches that category's news, shuffles it and refills the list the
 * adapter reads.
 */
package com.galvobex.news.UIObjects

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvobex.news.DataModels.DMCategory
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.Managers.ConnectionManager.CacheManager
import com.galvobex.news.R

class NewsFromSimilarCategoryView : LinearLayout {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: NewsListAdapter
    /**
     * Stays empty until setCategoryId runs; loadNews builds its request category from it.
     */
    private var newsCategoryID = ""

    private val newsList = ArrayList<DMNews>()

    constructor(context: Context): super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initViews(context)
    }

    private fun initViews(context: Context){
        LayoutInflater.from(context).inflate(R.layout.layout_news_from_similar_category, this, true)
        orientation = VERTICAL
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = NewsListAdapter(DMCategory("","",""), newsList, 1)
        recyclerView.adapter = adapter

    }

    fun setCategoryId(id: String){
        this.newsCategoryID = id
        // Loads only while the list is empty. Once news has arrived, a later call with another id
        // just stores the id without fetching again. A call made before the first result arrives
        // starts a second fetch.
        if(newsList.size == 0) {
            loadNews()
        }
    }

    // Shows up to five randomly picked news from the category.
    private fun loadNews(){
        // Only id and isCustomCategory are set; every other field keeps its DMCategory default.
        val category = DMCategory()
        category.id = newsCategoryID
        category.isCustomCategory = false
        CacheManager.getInstance().getCategoryNews(category){
            if(it != null){
                // With 12 results, the first five after shuffling are shown; with 4 results, all
                // four are shown in random order.
                it.shuffle()
                newsList.clear()
                if(it.size < 5) {
                    newsList.addAll(it)
                }
                else{
                    newsList.add(it[0])
                    newsList.add(it[1])
                    newsList.add(it[2])
                    newsList.add(it[3])
                    newsList.add(it[4])
                }
                // Redraws the whole list, since both contents and order change.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
