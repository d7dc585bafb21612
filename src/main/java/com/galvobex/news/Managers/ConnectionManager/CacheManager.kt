/*
 * Keeps fetched data in one shared in-memory LruCache and serves the news, category, currency and
 * comment getters from it, calling ConnectionManager when an entry is absent. Keys are plain
 * strings or a class's simple name, optionally joined to an extra key with a dash. Only
 * putData(key, value) records a timestamp, so only those entries expire after 300 seconds;
 * class-keyed entries stay until evicted or removed.
 */
package com.galvobex.news.Managers.ConnectionManager

import android.util.LruCache
import com.galvobex.news.DataModels.DMCategory
import com.galvobex.news.DataModels.DMComment
import com.galvobex.news.DataModels.DMCurrency
import com.galvobex.news.DataModels.DMNews

class CacheManager {

    /**
     * LruCache's default sizeOf counts each entry as 1, so this caps the number of entries
     * (4,194,304), not bytes.
     */
    private val cacheSize = 4 * 1024 * 1024
    private var cacheData : LruCache<String, Any> = LruCache(cacheSize)
    /**
     * Storage time in seconds per key; keys missing here never expire by age.
     */
    private var timeData : HashMap<String, Long> = HashMap()

    fun clear() {
        timeData.clear()
        // A new cache replaces the old one instead of evicting entries one by one.
        cacheData = LruCache(cacheSize)
    }

    companion object {
        @Volatile
        private var instance: CacheManager? = null
        fun getInstance(): CacheManager {
            if (instance == null) {
                instance = CacheManager()
            }
            return instance ?: CacheManager()
        }
    }

    // Entries stored with a timestamp expire after 300 seconds
    private fun checkTimeData(key: String) {
        timeData[key]?.let {
            // Seconds since storage: stored at 1000 and read at 1301 gives 301, so the entry is
            // removed; its timeData entry stays until removeData or a new putData.
            if (System.currentTimeMillis() / 1000 - it > 300) {
                cacheData.remove(key)
            }
        }
    }

    private fun getData(key: String) : Any? {
        this.checkTimeData(key)
        return cacheData.get(key)
    }

    private fun <T> getData(cv: Class<T>): T? {
        return getData(cv.simpleName) as T?
    }

    fun <T> getData(cv: Class<T>, extraKey: String): T? {
        // Key example: DMComment::class.java with extraKey "42" reads "DMComment-42".
        return getData(cv.simpleName + "-" + extraKey) as T?
    }

    fun removeData(key: String) {
        timeData.remove(key)
        cacheData.remove(key)
    }

    fun putData(key: String, value: Any?) {
        cacheData.put(key, value)
        timeData[key] = System.currentTimeMillis() / 1000
    }

    fun putData(cv: Class<*>, key: String, value: Any?) {
        cacheData.put(cv.simpleName + "-" + key, value)
    }

    fun getDataWithExtraKey(cv: Class<*>, key: String) : Any? {
        // Reads directly, without the age check in getData(key).
        return cacheData.get(cv.simpleName + "-" + key)
    }

    fun putData(cv: Class<*>, value: Any?) {
        cacheData.put(cv.simpleName, value)
    }

    fun removeData(cv: Class<*>, extraKey: String) {
        cacheData.remove(cv.simpleName + "-" + extraKey)
    }

    /**
     * The cached value is used only if it casts to the array type; a missing, expired or
     * differently typed value falls back to the network request, which gets the same listener.
     */
    fun getCurrency(listener: (Array<DMCurrency>?) -> Unit) {
        (getData("DMCurrency") as? Array<DMCurrency>?)?.let { listener(it) } ?: ConnectionManager.getInstance().getCurrency(listener)
    }

    fun getCategories(listener: (Array<DMCategory>?) -> Unit) {
        (getData("DMCategory") as? Array<DMCategory>?)?.let { listener(it) } ?: ConnectionManager.getInstance().getCategories(listener)
    }

    fun getNewsForHomePage(listener: (Array<DMNews>?) -> Unit) {
        (getData("DMNewsForHome") as? Array<DMNews>?)?.let { listener(it) } ?: ConnectionManager.getInstance().getNewsForHome(listener)
    }

    fun getLastMinuteNews(listener: (Array<DMNews>?) -> Unit) {
        (getData("DMNewsLastMinuteNews") as? Array<DMNews>?)?.let { listener(it) } ?: ConnectionManager.getInstance().getLastMinuteNews(listener)
    }

    /**
     * Reads the same "DMComment-id" form that putData(DMComment::class.java, id, ...) writes, so
     * these entries never expire by age.
     */
    fun getComments(id: String, listener: (Array<DMComment>?) -> Unit) {
        (getData("DMComment-" + id) as? Array<DMComment>?)?.let { listener(it) } ?: ConnectionManager.getInstance().getComments(id, listener)
    }

    fun getCategoryNews(category: DMCategory, listener: (Array<DMNews>?) -> Unit) {
        // The cache key is the request path: a standard category with id 5 becomes
        // "news.php?pcid=5&cnt=40", a custom one uses its own urlPath.
        val path = if (category.isCustomCategory)
            category.urlPath
        else
            "news.php?pcid=" + category.id + "&cnt=40"
        (getData(path) as? Array<DMNews>?)?.let {
            // A cached empty array is treated like a miss and fetched again.
            if (it.isEmpty())
                ConnectionManager.getInstance().getNewsForPath(path, listener)
            else
                listener(it)
        } ?: ConnectionManager.getInstance().getNewsForPath(path, listener)
    }
}
