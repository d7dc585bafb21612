/*
 * Binds a list of DMNews to RecyclerView rows, choosing news rows or ad rows per item.
 * getItemViewType marks ads, onCreateViewHolder inflates an ad container or one of two news
 * layouts picked by newsViewType, and onBindViewHolder fills the holder and attaches a click
 * handler. Taps are throttled through mLastClickTime, which all rows share. YouTube items open a
 * URL and ordinary news opens the detail screen with the full list. The list is held by reference,
 * so callers change it and then notify the adapter.
 */
package com.galvobex.news.UIObjects

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvobex.news.Activities.NewsDetailActivity
import com.galvobex.news.DataModels.DMCategory
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.Extensions.inflate
import com.galvobex.news.Managers.AdManager
import com.galvobex.news.Managers.DimensionManager
import com.galvobex.news.Managers.GlideApp
import com.galvobex.news.Managers.Utils
import com.galvobex.news.R

/**
 * A newsViewType of 0 or below uses the full list item layout. Any positive value uses the
 * similar-news layout and is passed on to NewsHolder.
 */
class NewsListAdapter(private val category: DMCategory, private val newsList: ArrayList<DMNews>, private val newsViewType: Int = 0): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val CLICK_TIME_INTERVAL: Long = 500
    /**
     * Set at construction time, so taps in the first 500 ms after the adapter is made are ignored
     * too. All rows share it, so an accepted tap on one row blocks taps on every row for the same
     * window.
     */
    private var mLastClickTime: Long = System.currentTimeMillis()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Ads arrive here as type 1 from getItemViewType and get an empty container, which
        // AdHolder fills at bind time.
        return if(viewType == 1 || viewType == 2){
            AdHolder(parent.inflate(R.layout.layout_news_list_ad_view_container, false))
        } else if(newsViewType <= 0){
            NewsHolder(parent.inflate(R.layout.layout_news_list_item, false))
        } else {
            NewsHolder(parent.inflate(R.layout.layout_similar_news_list_item, false), newsViewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is NewsHolder){
            holder.bind(newsList[position])
            holder.itemView.setOnClickListener {
                // Ignore repeated clicks within CLICK_TIME_INTERVAL
                val time = System.currentTimeMillis()
                // Example: with taps at 1000 and 1300 ms, the second is only 300 ms later, not
                // over 500, so it is dropped. A tap at 1600 ms is 600 ms after the last accepted
                // one and goes through.
                if (time - mLastClickTime > CLICK_TIME_INTERVAL){
                    mLastClickTime = time
                    val news = newsList[position]
                    // YouTube items open their seoLink. Ads, section titles and items in
                    // categories -6 and -7 open nothing.
                    if(news.isYoutube){
                        Utils.openUrl(holder.itemView.context, news.seoLink)
                    } else if(!news.isAd && !news.isSectionTitle && category.id != "-6" && category.id != "-7") {
                        NewsDetailActivity.show(holder.itemView.context, news.id, newsList)
                    }
                }
            }
        } else if(holder is AdHolder){
            holder.bind()
        }
    }

    override fun getItemViewType(position: Int): Int {
        val news = newsList[position]
        // Section titles get the same type 0 as ordinary news, so they are shown in a NewsHolder.
        return if(news.isAd){ 1 } else if(news.isSectionTitle) { 0 } else { 0 }
    }

    override fun getItemCount(): Int {
        return newsList.size
    }

    /**
     * newsViewType is 0 for the full list layout and positive for the similar-news layout.
     */
    class NewsHolder(private val view: View, private val newsViewType: Int = 0): RecyclerView.ViewHolder(view) {
        private val imgCover = itemView.findViewById<ImageView>(R.id.imgCover)
        private val btnYoutube = itemView.findViewById<ImageView>(R.id.btnYoutube)
        private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)

        init {
            // Only the full list layout gets its cover resized from DimensionManager; other
            // layouts keep their inflated size.
            if(newsViewType == 0) {
                imgCover?.layoutParams = DimensionManager.getNewsListItemLayoutParams()
            }
        }

        // Read after init, so it is the size this holder's cover started with.
        private val coverLayoutParams = imgCover?.layoutParams

        fun bind(newsModel: DMNews){
            // findViewById returns null when the layout has no YouTube button, and then the cover
            // size is never switched.
            if(btnYoutube != null) {
                btnYoutube.visibility = if (newsModel.isYoutube) View.VISIBLE else View.GONE
                if(newsModel.isYoutube){
                    imgCover?.layoutParams = DimensionManager.getYoutubeListItemLayoutParams()
                } else {
                    // A recycled holder may have shown a YouTube item, so the cover gets back its own size.
                    imgCover?.layoutParams = coverLayoutParams
                }
            }
            tvTitle.text = newsModel.title
            if(imgCover != null) {
                // Glide shows the placeholder until the image at fullImageUrl loads into the
                // cover.
                GlideApp
                    .with(view.context)
                    .load(newsModel.fullImageUrl)
                    .placeholder(R.drawable.img_place_holder)
                    .into(imgCover)
            }
        }
    }

    class TitleHolder(private val view: View): RecyclerView.ViewHolder(view){
        fun bind(newsModel: DMNews){

        }
    }

    class AdHolder(private val view: View): RecyclerView.ViewHolder(view) {

        fun bind(){
            // Fetches the ad view from AdManager; when it returns null, the container stays empty.
            val adView = AdManager.getInstance().createAndGetListAdView(view.context)
            if(adView != null) {
                // The ad view is shared, so detach it from any previous container first
                val parent = adView.parent
                if (parent != null) {
                    (parent as ViewGroup).removeView(adView)
                }
                (view as ViewGroup).addView(adView)
            }
        }
    }
}
