/*
 * Routes every call to the news web service through one Volley request queue, and init must run
 * before getInstance, which otherwise throws. Each public method builds a path, and send turns it
 * into an uncached StringRequest whose listener gets the body text, or null on a Volley error.
 * getArray parses that body with GsonManager into an array and, when given a key, stores a
 * non-null array before calling the listener. The two POST methods attach form parameters and read
 * the reply themselves.
 */
package com.galvobex.news.Managers.ConnectionManager

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.galvobex.news.DataModels.DMCategory
import com.galvobex.news.DataModels.DMComment
import com.galvobex.news.DataModels.DMCurrency
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.DataModels.DMNewsTranslation
import com.galvobex.news.Managers.AppPrefManager
import com.galvobex.news.Managers.GsonManager

/**
 * Talks to the news web service. Results arrive on the main thread; a network error or an
 * unparsable body delivers null. Fetched lists are stored in CacheManager under the keys it reads.
 */
class ConnectionManager(private val queue: RequestQueue) {

    companion object {
        @Volatile
        private var instance: ConnectionManager? = null

        fun init(context: Context) {
            // The application context keeps the queue from holding on to whichever component
            // called init. A second init replaces the instance with a new queue.
            instance = ConnectionManager(Volley.newRequestQueue(context.applicationContext))
        }

        fun getInstance(): ConnectionManager {
            return instance ?: throw IllegalStateException("ConnectionManager.init was not called")
        }
    }

    // A full URL (the YouTube tab's) is used as is; anything else is relative to the service base.
    private fun urlFor(path: String): String {
        // A relative path such as categories.php is appended to the stored base as is, so the base
        // needs its trailing slash for the URL to come out right.
        return if (path.startsWith("http://") || path.startsWith("https://"))
            path
        else
            AppPrefManager.getAppServiceBaseUrl() + path
    }

    private fun send(method: Int, path: String, params: RequestParam?, listener: (String?) -> Unit) {
        // Volley reads getParams only when building a request body, so the POSTs send their form
        // fields and the GETs, which pass null, send none.
        val request = object : StringRequest(method, urlFor(path), { listener(it) }, { listener(null) }) {
            override fun getParams(): MutableMap<String, String>? = params
        }
        // With Volley's cache off, every call goes to the network, so a repeated fetch of the same
        // path returns the service's current data.
        request.setShouldCache(false)
        queue.add(request)
    }

    // GETs a JSON array; a non-null result is cached under cacheKey when one is given.
    private fun <T> getArray(path: String, cv: Class<Array<T>>, cacheKey: String?, listener: (Array<T>?) -> Unit) {
        // A null body skips parsing, so the listener gets null. A failed or unparsable fetch
        // leaves whatever CacheManager already holds under the key untouched.
        send(Request.Method.GET, path, null) { body ->
            val result = body?.let { GsonManager.parse(it, cv) }
            if (result != null && cacheKey != null) {
                CacheManager.getInstance().putData(cacheKey, result)
            }
            listener(result)
        }
    }

    fun getCategories(listener: (Array<DMCategory>?) -> Unit) {
        getArray("categories.php", Array<DMCategory>::class.java, "DMCategory", listener)
    }

    fun getCurrency(listener: (Array<DMCurrency>?) -> Unit) {
        getArray("currency.php", Array<DMCurrency>::class.java, "DMCurrency", listener)
    }

    fun getNewsForHome(listener: (Array<DMNews>?) -> Unit) {
        getArray("news.php?cnt=40&locs=1,10,11", Array<DMNews>::class.java, "DMNewsForHome", listener)
    }

    fun getLastMinuteNews(listener: (Array<DMNews>?) -> Unit) {
        getArray("news.php?cnt=40&locs=50", Array<DMNews>::class.java, "DMNewsLastMinuteNews", listener)
    }

    fun getComments(id: String, listener: (Array<DMComment>?) -> Unit) {
        // Each article's comments get their own key, for example id 101 is cached as
        // DMComment-101.
        getArray("comments.php?id=$id", Array<DMComment>::class.java, "DMComment-$id", listener)
    }

    fun getNewsForPath(path: String, listener: (Array<DMNews>?) -> Unit) {
        // The path doubles as the cache key, so two callers asking for the same path share one
        // entry.
        getArray(path, Array<DMNews>::class.java, path, listener)
    }

    fun getNewsDetail(id: String, listener: (Array<DMNews>?) -> Unit) {
        // No cache key is passed, so article details are never stored in CacheManager.
        getArray("news.php?id=$id", Array<DMNews>::class.java, null, listener)
    }

    fun addComment(newsId: String, parentId: String, comment: String, name: String, listener: (Boolean) -> Unit) {
        val params = RequestParam()
        params["news_id"] = newsId
        params["parent_id"] = parentId
        params["comment"] = comment
        params["name"] = name
        // The listener gets true only when the parsed reply's success entry equals the Boolean
        // true; a string "true" or a number 1 yields false.
        send(Request.Method.POST, "add_comment.php", params) { body ->
            listener(GsonManager.parse(body, Map::class.java)?.get("success") == true)
        }
    }

    fun translate(title: String, shortContent: String, content: String, listener: (DMNewsTranslation?) -> Unit) {
        val params = RequestParam()
        params["title"] = title
        params["short_content"] = shortContent
        params["content"] = content
        // A null body skips parsing and hands the listener null.
        send(Request.Method.POST, "translate.php", params) { body ->
            listener(body?.let { GsonManager.parse(it, DMNewsTranslation::class.java) })
        }
    }
}
