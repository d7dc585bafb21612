/*
 * Holds the translated title, short content and body of a news item as parsed by Gson, each
 * defaulting to an empty string.
 */
package com.galvobex.news.DataModels

import com.google.gson.annotations.SerializedName

class DMNewsTranslation {

    @SerializedName("title")
    var title = ""

    @SerializedName("short_content")
    var shortContent = ""

    @SerializedName("content")
    var content = ""

}
