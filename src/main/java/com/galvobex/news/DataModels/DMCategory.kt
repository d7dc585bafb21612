/*
 * Holds a menu category, either parsed from JSON by Gson or built locally as a custom entry, and
 * yields the path used to fetch its news.
 */
package com.galvobex.news.DataModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DMCategory : Serializable {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("menu_location")
    var menuLocation: String = ""

    @SerializedName("visible")
    var visible: String = ""

    @SerializedName("parent_id")
    var parentID: String = ""

    @SerializedName("menu_type")
    var menuType: String = ""

    @SerializedName("path")
    var urlPath: String = ""

    @SerializedName("isCustomCategory")
    var isCustomCategory: Boolean = false

    constructor() {

    }

    /**
     * Local categories set isCustomCategory, so pathData returns the given path unchanged.
     */
    constructor(id: String, title: String, path: String) {
        this.isCustomCategory = true

        this.id = id
        this.title = title
        urlPath = path
    }


    /**
     * For server categories the path is built from the id and fixed at 40 items; for example, id
     * 12 gives news.php?pcid=12&cnt=40.
     */
    val pathData: String
        get() = if (this.isCustomCategory) {
            urlPath
        } else "news.php?pcid=$id&cnt=40"
}
