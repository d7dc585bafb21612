/*
 * Shows one headline at a time from a list of news and moves to the next every five seconds,
 * wrapping back to the first. News comes in through updateNews or loadNews, which replace the list
 * and call setUpView. setUpView draws the current item and restarts the timer, and when the timer
 * finishes it advances the index and calls setUpView again. The loop runs until cancelTimer is
 * called, and a tap opens the detail screen for the headline on screen.
 */
package com.galvobex.news.UIObjects

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.galvobex.news.Activities.NewsDetailActivity
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.Managers.ConnectionManager.CacheManager
import com.galvobex.news.R

class LastMinuteNewsView: RelativeLayout {

    private lateinit var tvTitle: TextSwitcher
    private lateinit var tvTime: TextView

    private val news = ArrayList<DMNews>()
    /**
     * Index into news of the headline on screen. updateNews keeps its value, so if the new list is
     * shorter nothing is redrawn until the next tick wraps it back to 0.
     */
    private var currentIndex = 0
    private var timer: CountDownTimer? = null
    /**
     * Copy of news.size taken in updateNews, used by the timer to know when to wrap.
     */
    private var itemSize = 0

    constructor(context: Context) : super(context) {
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

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_last_minute, this, true)
        tvTitle = findViewById(R.id.tvTitle)
        tvTime = findViewById(R.id.tvTime)
        // TextSwitcher asks this factory for the two child views it alternates between; setText
        // writes into the hidden one and switches to it.
        tvTitle.setFactory {
            return@setFactory LayoutInflater.from(context).inflate(R.layout.layout_ts_text_view,null)
        }

        setOnClickListener {
            // Checks that the index still points into the list, since updateNews can shrink the
            // list below currentIndex.
            if(news.size > 0 && news.size > currentIndex)
                NewsDetailActivity.show(context, news[currentIndex].id, news)
        }
    }

    fun updateNews(news: ArrayList<DMNews>){
        this.news.clear()
        this.news.addAll(news)
        this.itemSize = news.size
        setUpView()
    }

    fun updateNews(news: Array<DMNews>){
        this.news.clear()
        this.news.addAll(news)
        this.itemSize = news.size
        setUpView()
    }

    fun loadNews(){
        // A null result leaves the current headlines and timer untouched.
        CacheManager.getInstance().getNewsForHomePage {
            if(it != null){
                updateNews(DMNews.getNewsForLocation("10",it))
            }
        }
    }

    // Rotates to the next headline every 5 seconds.
    private fun startTimer(){
        // Cancelling first means a second updateNews cannot leave two timers that both advance
        // currentIndex.
        cancelTimer()
        timer = object : CountDownTimer(5000, 1000) {
            override fun onFinish() {
                // Example with 3 items: index 2 becomes 3, which is not below itemSize, so it
                // wraps to 0. With no items it goes to 1 and then straight back to 0.
                currentIndex++
                if(currentIndex >= itemSize)
                    currentIndex = 0
                // setUpView starts a new timer, which keeps the rotation going after each finish.
                setUpView()
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }
        timer?.start()
    }

    fun cancelTimer(){
        timer?.cancel()
    }

    private fun setUpView(){
        if(news.size > currentIndex) {
            val item = news[currentIndex]
            item.prepareData()
            // Animates the layout change from the new time text with a slide from the top.
            TransitionManager.beginDelayedTransition(this, Slide(Gravity.TOP))
            tvTime.text = item.newsHour + " / "
            tvTitle.setText(item.title)
        }
        // Runs even when there is nothing to show, so an empty view keeps ticking until
        // cancelTimer is called.
        startTimer()
    }
}
