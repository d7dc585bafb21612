/*
 * Holds one news item parsed by Gson, plus locally set flags for ad and section-title rows in a
 * list. fullImageUrl and prepareData derive display values lazily and store them back in fields,
 * so each is computed once per instance after it succeeds. The companion filters arrays of items
 * by their newsLocation code, optionally stopping at a count.
 */
package com.galvobex.news.DataModels

import android.text.format.DateUtils
import com.google.gson.annotations.SerializedName
import com.galvobex.news.Managers.DateManager
import java.io.Serializable
import java.util.ArrayList

class DMNews(isAd: Boolean, isSectionTitle: Boolean) : Serializable {

    @SerializedName("id")
    var id = ""

    @SerializedName("category")
    var category = ""

    @SerializedName("headline")
    var headline = ""

    @SerializedName("title")
    var title = ""

    @SerializedName("short_content")
    var shortContent = ""

    @SerializedName("content")
    var content = ""

    @SerializedName("image")
    var image: String? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("imgUrl")
    var imgUrl: String? = null

    /**
     * Filled by prepareData from date.
     */
    var newsHour: String? = null

    @SerializedName("date")
    var date = ""

    @SerializedName("read_count")
    var readCount = ""

    @SerializedName("__comment_count")
    var commentCount = ""

    @SerializedName("seo_link")
    var seoLink = ""

    var humanDate: String? = null

    @SerializedName("category_name")
    var categoryName = ""

    @SerializedName("news_location")
    var newsLocation = ""


    @SerializedName("isYoutube")
    var isYoutube = false


    /**
     * A server-supplied imageUrl wins outright; otherwise a set image names its own file, a set
     * imgUrl gives a gallery file named id plus _1, and neither gives a video file named by id.
     * The result is stored back, so the choice is made once.
     */
    val fullImageUrl: String
        get() {
            if (imageUrl == null) {
                if (image != null) {
                    imageUrl = "https://d.newsportal.example/news/$image.jpg"
                } else if (imgUrl != null) {
                    imageUrl = "https://d.newsportal.example/gallery/${id}_1.jpg"
                } else {
                    imageUrl = "https://d.newsportal.example/video/$id.jpg"
                }
            }
            return imageUrl!!
        }

    var isSectionTitle: Boolean = isSectionTitle
    var isAd: Boolean = isAd

    /**
     * Each value is computed only while it is still null, so repeated calls do no work after
     * success; an unparsable date leaves humanDate null for another try.
     */
    fun prepareData() {
        if (newsHour == null) {
            newsHour = DateManager.getDateHour(date)
        }

        //Prepare the human readable date.
        if (this.humanDate == null) {
            val date = DateManager.convertStringToDate(date, DateManager.formatServerFullDate)
            if (date != null) {
                this.humanDate = DateUtils.getRelativeTimeSpanString(date.time).toString()
            }
        }
    }

    companion object {

        /**
         * Keeps input order; an empty array or no match yields an empty list.
         */
        fun getNewsForLocation(location: String, news: Array<DMNews>): ArrayList<DMNews> {
            val finalNewsArr: ArrayList<DMNews> = arrayListOf()

            for (singleNews in news) {
                if (singleNews.newsLocation == location) {
                    finalNewsArr.add(singleNews)
                }
            }

            return finalNewsArr
        }

        /**
         * Stops as soon as the list reaches limit; for example, limit 3 with five matches returns
         * the first three. The check runs only after an add, so a limit of 0 or less never equals
         * the size, and every match is returned.
         */
        fun getNewsForLocation(location: String, news: Array<DMNews>, limit: Int): ArrayList<DMNews> {
            val finalNewsArr: ArrayList<DMNews> = arrayListOf()

            for (singleNews in news) {
                if (singleNews.newsLocation == location) {
                    finalNewsArr.add(singleNews)

                    if (limit == finalNewsArr.size) {
                        break
                    }
                }
            }

            return finalNewsArr
        }
    }
}
