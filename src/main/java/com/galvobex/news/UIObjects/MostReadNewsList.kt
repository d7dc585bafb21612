/*
 * Vertical block listing up to five most-read news in random order under a fixed caption. Every
 * constructor inflates the layout, wires a NewsListAdapter to this view's own newsList and starts
 * loadNews at once. When the cached category news arrives, newsList is refilled and the adapter is
 * told to redraw.
 */
package com.galvobex.news.UIObjects

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvobex.news.DataModels.DMCategory
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.Managers.ConnectionManager.CacheManager
import com.galvobex.news.R

class MostReadNewsList: LinearLayout {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: NewsListAdapter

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
        // The adapter keeps this same newsList, so loadNews only has to refill it and notify.
        // newsViewType 1 selects the similar-news item layout, and the blank category id matches
        // none of the adapter's special ids.
        adapter = NewsListAdapter(DMCategory("","",""), newsList, 1)
        recyclerView.adapter = adapter

        val tvCaptionName = findViewById<TextView>(R.id.tvCaptionName)
        tvCaptionName.text = "EN ÇOK OKUNAN HABERLER"

        // Each instance fetches once, while it is being constructed.
        loadNews()
    }

    // Shows up to five randomly picked most-read news.
    private fun loadNews(){
        val category = DMCategory("-3","Çok Okunanlar","news.php?mostly=1&cnt=20")
        CacheManager.getInstance().getCategoryNews(category){
            if(it != null){
                // Shuffling in place before taking the first five gives a random pick: 20 results
                // become a random 5, while 3 results are all shown.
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
                // Runs only after the list is fully rebuilt. A null result skips this and keeps
                // the previous items.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
