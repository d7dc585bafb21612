package com.galvobex.news.Managers

import android.net.Uri
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageException
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage
import com.galvobex.news.DataModels.DMNews
import com.galvobex.news.DataModels.DMNewsTranslation
import com.galvobex.news.Managers.ConnectionManager.ConnectionManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Date

/**
 * Looks up a news translation in three places: a local JSON file under filesDir/translations, then
 * Firebase Storage, then a fresh translation from ConnectionManager.
 */
class Translate {

    private val storage = Firebase.storage
    private val storageRef = storage.reference
    private lateinit var serverFile : StorageReference
    private var downloadDir: String = ""
    private lateinit var newsFile: File
    private lateinit var listener: (DMNewsTranslation?) -> Unit
    private lateinit var newsItem: DMNews

    constructor() {
        this.downloadDir = AppManager.appManager.filesDir.absoluteFile.toString() + "/translations/"
        val directory = File(this.downloadDir)
        if (!directory.exists()) {
            directory.mkdir()
        }
    }

    companion object {
        @Volatile
        private var instance: Translate? = null
        fun getInstance(): Translate {
            if (instance == null) {
                instance = Translate()
            }
            return instance ?: Translate()
        }
    }

    /**
     * Each call overwrites the listener, item and file fields, and the asynchronous callbacks read
     * those fields when they complete.
     */
    fun translateNews(newsItem: DMNews, listener: (DMNewsTranslation?) -> Unit) {
        this.listener = listener
        this.newsItem = newsItem
        // The server object sits at the storage root and has the same "<id>.json" name as the
        // local file.
        this.serverFile = storageRef.child(this.newsItem.id + ".json")
        this.newsFile = this.getNewsTranslateFile()

        if (checkNewsTranslateFileExist()) {
            val translation = readTranslationFromFile()
            // A local file that parses to null falls through to the server download, which
            // overwrites it.
            if (translation != null)
            {
                listener(translation)
                return
            }
        }
        checkFileExistOnServer()
    }

    // Cached translations older than one week are deleted
    private fun checkNewsTranslateFileExist() : Boolean {
        val newsFile = this.getNewsTranslateFile()
        if (newsFile.exists())
        {
            // 60 * 60 * 24 * 7 * 1000 = 604,800,000 ms, or seven days.
            if (Date().time - newsFile.lastModified() > 60 * 60 * 24 * 7 * 1000) {
                newsFile.delete()
                return false
            }
            return true
        }
        return false
    }

    private fun readTranslationFromFile(): DMNewsTranslation? {
        val json = this.readFileAsTextUsingInputStream()
        return GsonManager.parse(json, DMNewsTranslation::class.java)
    }

    private fun readFileAsTextUsingInputStream(): String {
        return FileInputStream(this.newsFile).readBytes().toString(Charsets.UTF_8)
    }

    private fun checkFileExistOnServer() {
        // The download writes straight into the local cache file, so a successful download also
        // refreshes the cache.
        val download = this.serverFile.getFile(this.newsFile)
        download.addOnSuccessListener {
            this.listener(this.readTranslationFromFile())
        }.addOnFailureListener { exception ->
            if ((exception as StorageException).httpResultCode == 404) {
                this.translateNews()
            }
            else {
                this.listener(null)
            }
        }
    }

    private fun translateNews() {
        // The listener gets the result before it is saved. A null result is reported but never
        // cached.
        ConnectionManager.getInstance().translate(this.newsItem.title, this.newsItem.shortContent, this.newsItem.content) { translation ->
            this.listener(translation)
            if (translation != null) {
                this.saveTranslationToServerAndFile(translation)
            }
        }
    }

    private fun saveTranslationToServerAndFile(translation: DMNewsTranslation) {
        val json = GsonManager.instance.toJson(translation)
        if (json != null) {
            FileOutputStream(this.newsFile).use {
                it.write(json.toByteArray(Charsets.UTF_8))
                // The upload starts only after the JSON bytes are written, so it sends the
                // complete file.
                this.uploadNewsFile()
            }
        }
    }

    private fun uploadNewsFile() {
        val file = Uri.fromFile(this.newsFile)
        val uploadTask = this.serverFile.putFile(file)
        uploadTask.addOnFailureListener {
        }.addOnSuccessListener { taskSnapshot ->
            // taskSnapshot.metadata contains file metadata such as size, content-type, etc.
        }
    }

    private fun getNewsTranslateFile() : File
    {
        val id = this.newsItem.id
        // For example, id "42" maps to ".../translations/42.json".
        return File(this.downloadDir + id + ".json")
    }
}
