/*
 * Groups news into four lists for the home screen; the array constructor fills only lastMinuteNews
 * and leaves the other three empty.
 */
package com.galvobex.news.DataModels

import java.util.ArrayList

class DMHomeData {

    var headlines: ArrayList<DMNews> = arrayListOf()
    var subHeadlines: ArrayList<DMNews> = arrayListOf()
    var others: ArrayList<DMNews> = arrayListOf()
    var lastMinuteNews: ArrayList<DMNews> = arrayListOf()

    constructor(){

    }

    constructor(news: Array<DMNews>){
        //Last minute news are the ones at location "50"
        lastMinuteNews.addAll(DMNews.getNewsForLocation("50", news))
    }
}
