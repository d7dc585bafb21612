/*
 * Holds one Gson-parsed comment and turns its server date into relative text such as "3 hours
 * ago".
 */
package com.galvobex.news.DataModels

import android.text.format.DateUtils
import com.google.gson.annotations.SerializedName
import com.galvobex.news.Managers.DateManager
import java.io.Serializable

class DMComment : Serializable {

    @SerializedName("date")
    var date = ""

    @SerializedName("__member_name")
    var name: String? = null

    @SerializedName("comment_content")
    var commentContent: String? = null
    var humanDate: String? = null


    /**
     * Text is cached after the first successful parse and doesn't update as time passes; an
     * unparsable date returns null and is parsed again on the next read.
     */
    val readableDate: String?
        get() {
            if (this.humanDate == null) {
                val date = DateManager.convertStringToDate(date, DateManager.formatServerFullDate)
                if (date != null) {
                    this.humanDate = DateUtils.getRelativeTimeSpanString(date.time).toString()
                }
            }
            return this.humanDate
        }

}
