/*
 * Shows one currency at a time, looping through a list fetched from CacheManager when the view is
 * built. When the fetch succeeds, getCurrency stores the array and starts a CountDownTimer. Each
 * tick advances currentIndex, wrapping at the end, and posts showCurrentIndex to update the name,
 * value and direction icon. The owner can stop the rotation with cancelTimer.
 */
package com.galvobex.news.UIObjects

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.galvobex.news.DataModels.DMCurrency
import com.galvobex.news.Managers.ConnectionManager.CacheManager
import com.galvobex.news.R

class CurrencyNavView : LinearLayout {

    private var timer: CountDownTimer? = null
    private lateinit var currencies: Array<DMCurrency>
    /**
     * Set to -1 before the timer starts, so the first tick advances it to 0.
     */
    private var currentIndex: Int = 0

    private lateinit var tvCurrencyName: TextView
    private lateinit var tvCurrency: TextView
    private lateinit var imgCurrencyDirection: ImageView

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_currency_nav_view, this, true)
        tvCurrencyName = findViewById(R.id.tvCurrencyName)
        tvCurrency = findViewById(R.id.tvCurrency)
        imgCurrencyDirection = findViewById(R.id.imgCurrencyDirection)
        getCurrency()
    }

    private fun getCurrency() {
        // Stops any rotation that is running before the list is replaced.
        cancelTimer()
        CacheManager.getInstance().getCurrency {
            if (it != null) {
                currencies = it
                // The timer's first tick comes at once and moves to index 0
                currentIndex = -1
                startTimer()
            }
        }
    }

    // Rotates through the currencies every 5 seconds for 10 minutes
    private fun startTimer() {
        cancelTimer()
        // 600,000 ms total at 5,000 ms intervals gives about 120 ticks; onFinish does nothing, so
        // the last shown currency stays on screen once the timer ends.
        timer = object : CountDownTimer(10 * 60 * 1000L, 5000L) {
            override fun onTick(millisUntilFinished: Long) {
                currentIndex++
                if (currentIndex == currencies.count())
                    currentIndex = 0
                post { showCurrentIndex() }
            }

            override fun onFinish() {

            }

        }
        timer?.start()
    }

    private fun showCurrentIndex() {
        val currency = currencies[currentIndex]
        tvCurrency.text = currency.value
        tvCurrencyName.text = currency.name
        // A status of exactly "1" shows the up arrow; any other value shows the down arrow.
        imgCurrencyDirection.setImageResource(if (currency.status == "1") R.drawable.ic_currency_up else R.drawable.ic_currency_down)
    }

    /**
     * Has no effect when no timer has been created yet.
     */
    fun cancelTimer() {
        timer?.cancel()
    }
}
