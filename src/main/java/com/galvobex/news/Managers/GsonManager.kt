/*
 * Shares one lazily created Gson and parses JSON with it, returning null instead of throwing on
 * failure.
 */
package com.galvobex.news.Managers

import com.google.gson.Gson

class GsonManager {
    companion object {
        @Volatile
        private var _instance: Gson? = null

        val instance: Gson
            get() {
                if (_instance == null)
                    _instance = Gson()

                return _instance ?: Gson()
            }

        /**
         * A null json yields null from Gson; any parse exception is printed and also yields null.
         */
        fun <T> parse(json: String?, cv: Class<T>?): T? {
            return try {
                instance.fromJson(json, cv)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
