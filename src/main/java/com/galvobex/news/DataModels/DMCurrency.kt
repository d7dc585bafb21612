/*
 * Holds one currency row from JSON; value is read from the buying field, and both it and status
 * default to "1".
 */
package com.galvobex.news.DataModels

import com.google.gson.annotations.SerializedName

class DMCurrency {

    @SerializedName("name")
    var name = ""

    @SerializedName("buying")
    var value = "1"


    @SerializedName("status")
    var status = "1"
}
