/*
 * Converts between dp and pixels and derives image and text sizes from the screen width and a
 * cover height ratio. Screen size is fetched lazily from the current activity's display and kept
 * in companion fields. The derived heights and LayoutParams are computed once and cached, so later
 * calls return the first result. A zero value means not yet computed, so if no activity is current
 * the screen size stays zero and is looked up again on the next call.
 */
package com.galvobex.news.Managers

import android.content.res.Resources
import android.graphics.Point
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import kotlin.math.roundToInt

class DimensionManager {
    companion object {
        const val coverWidthRatio = 0.7070707070707071
        var coverHeightRatio: Float = 0f
        private var screenWidth: Int = 0
        private var screenHeight: Int = 0
        private var emptyPageAreaHeight: Int = 0
        private var textWidth: Int = 0

        var listItemNewsImageViewLP: RelativeLayout.LayoutParams? = null
        var listItemYoutubeImageViewLP: RelativeLayout.LayoutParams? = null
        var newsDetailImageViewLP: LinearLayout.LayoutParams? = null

        init {
            // The ratio is read once, when the companion is first initialized; a value stored
            // afterwards is not seen here unless coverHeightRatio is reassigned.
            coverHeightRatio = AppPrefManager.getHeadlineImageRatio()
        }

        /**
         * Truncates toward zero using the system display density, so with density 2.625 a 3 dp
         * input gives 7 px, where convertDpToPixel rounds to 8.
         */
        @Synchronized
        fun dpToPx(dp: Int): Int {
            val displayMetrics = Resources.getSystem().displayMetrics
            return (dp * displayMetrics.density).toInt()
        }

        @Synchronized
        fun dpToPx(dp: Float): Int {
            val displayMetrics = Resources.getSystem().displayMetrics
            return (dp * displayMetrics.density).toInt()
        }

        @Synchronized
        fun pxToDp(px: Float): Int {
            val displayMetrics = Resources.getSystem().displayMetrics
            return (px / displayMetrics.density).toInt()
        }

        fun convertDpToPixel(dp: Float): Int {
            val resources = AppManager.appManager.resources
            val metrics = resources.displayMetrics
            return (dp * metrics.density).roundToInt()
        }

        private fun calculateScreenDimentions() {
            // If no activity is current, both fields keep their previous values.
            AppManager.appManager.currentActivity?.let { activity ->
                val display = activity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                screenWidth = size.x
                screenHeight = size.y
            }
        }

        @Synchronized
        fun getScreenWidth(): Int {
            if (screenWidth == 0) {
                calculateScreenDimentions()
            }
            return screenWidth
        }

        @Synchronized
        fun getScreenHeight(): Int {
            if (screenHeight == 0) {
                calculateScreenDimentions()
            }
            return screenHeight
        }

        fun getCoverSize(leftRightMarginInDp: Int, itemMarginInDp: Int, numberOfItems: Int): Point {
            val leftRightMarginPx = dpToPx(leftRightMarginInDp)
            val horizontalInterspacing = dpToPx(itemMarginInDp) * (numberOfItems - 1)
            // Example: width 1080, density 3, margins of 16 dp and 8 dp and three items give (1080
            // - (96 + 48)) / 3 = 312 px; a numberOfItems of zero makes this integer division throw
            // ArithmeticException.
            val widthInPx = (getScreenWidth() - (2 * leftRightMarginPx + horizontalInterspacing)) / numberOfItems
            val heightInPx = (widthInPx * coverHeightRatio).toInt()
            return Point(widthInPx, heightInPx)
        }

        fun getEmptyPageArea(): Int {
            if (emptyPageAreaHeight == 0) {
                // With height 1920, width 1080, ratio 0.5625 and density 3 this is 1920 - 607.5 -
                // 120, truncated to 1192; a result of zero is recomputed on every call.
                emptyPageAreaHeight = (getScreenHeight() - getScreenWidth() * coverHeightRatio - dpToPx(40)).toInt()
            }
            return emptyPageAreaHeight
        }

        fun getTextWidth(): Int {
            if (textWidth == 0) {
                textWidth = getScreenWidth() - dpToPx(40)
            }
            return textWidth
        }

        fun getNewsListItemLayoutParams(): RelativeLayout.LayoutParams {
            if(listItemNewsImageViewLP == null) {
                listItemNewsImageViewLP = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (coverHeightRatio * getScreenWidth()).toInt()
                )
            }
            // Each caller receives the same LayoutParams instance, so changing it on one view
            // changes it for every view that uses it.
            return listItemNewsImageViewLP!!
        }

        fun getYoutubeListItemLayoutParams(): RelativeLayout.LayoutParams {
            if(listItemYoutubeImageViewLP == null) {
                listItemYoutubeImageViewLP = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (0.75 * getScreenWidth()).toInt()
                )
            }
            return listItemYoutubeImageViewLP!!
        }

        fun getNewsListDetailLayoutParams(): LinearLayout.LayoutParams {
            if(newsDetailImageViewLP == null) {
                newsDetailImageViewLP = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (coverHeightRatio * getScreenWidth()).toInt()
                )
            }
            return newsDetailImageViewLP!!
        }
    }
}
