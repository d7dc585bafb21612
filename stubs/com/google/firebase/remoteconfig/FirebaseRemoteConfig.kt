// Stand-in for Firebase Remote Config (firebase-config is not served, and the real service needs
// Google's servers). fetchAndActivate() fetches a flat JSON object of key/values over HTTP from the
// URL in the system property "firebase.remoteconfig.url".
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class FirebaseRemoteConfig private constructor() {

    @Volatile private var settings = FirebaseRemoteConfigSettings.Builder().build()
    @Volatile private var values: Map<String, JsonElement> = emptyMap()
    @Volatile private var lastFetchUrl: String? = null
    @Volatile private var lastFetchMillis = 0L

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /**
     * Completes from a background thread with true when new values were fetched and activated,
     * false when the values of a fetch from the same URL within the minimum interval are kept.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val source = TaskCompletionSource<Boolean>()
        val url = System.getProperty("firebase.remoteconfig.url")
        if (url.isNullOrEmpty()) {
            source.setException(IllegalStateException("firebase.remoteconfig.url is not set"))
            return source.task
        }
        thread(name = "remote-config-fetch") {
            try {
                val now = System.currentTimeMillis()
                if (url == lastFetchUrl && now - lastFetchMillis < settings.minimumFetchIntervalInSeconds * 1000) {
                    source.setResult(false)
                    return@thread
                }
                val connection = URL(url).openConnection() as HttpURLConnection
                val body = try {
                    if (connection.responseCode != 200) throw java.io.IOException("HTTP ${connection.responseCode} from $url")
                    connection.inputStream.readBytes().toString(Charsets.UTF_8)
                } finally {
                    connection.disconnect()
                }
                values = JsonParser.parseString(body).asJsonObject.entrySet().associate { it.key to it.value }
                lastFetchUrl = url
                lastFetchMillis = now
                source.setResult(true)
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    fun getString(key: String): String {
        val value = values[key] ?: return ""
        return if (value.isJsonPrimitive) value.asString else if (value.isJsonNull) "" else value.toString()
    }

    fun getBoolean(key: String): Boolean = getString(key).equals("true", ignoreCase = true)

    fun getLong(key: String): Long {
        val text = getString(key).trim()
        return text.toLongOrNull() ?: text.toDoubleOrNull()?.toLong() ?: 0L
    }

    fun getDouble(key: String): Double = getString(key).trim().toDoubleOrNull() ?: 0.0
}
