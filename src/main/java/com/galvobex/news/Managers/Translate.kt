/*
 * Supplies a translation for a news item from three sources in turn: a local JSON file named after
 * the item's id under filesDir/translations, the same-named file in Firebase Storage, and finally
 * a fresh translation from ConnectionManager. A local file older than one week is deleted and
 * skipped. A storage download is written straight into the local file; only a 404 from storage
 * triggers a fresh translation, which is handed to the listener first and then written locally and
 * uploaded so later calls find it.
 */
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

class Translate {

    private val storage = Firebase.storage
    private val storageRef = storage.reference
    /**
     * Ends with a slash so an id plus ".json" can be appended directly.
     */
    private var downloadDir: String = ""

    constructor() {
        this.downloadDir = AppManager.appManager.filesDir.absoluteFile.toString() + "/translations/"
        val directory = File(this.downloadDir)
        if (!directory.exists()) {
            // mkdir creates only the last directory level, and its result is ignored.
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
     * Each call hands its own item, listener and files on to the asynchronous callbacks, so calls
     * that overlap don't mix their results.
     */
    fun translateNews(newsItem: DMNews, listener: (DMNewsTranslation?) -> Unit) {
        val serverFile = storageRef.child(newsItem.id + ".json")
        val newsFile = this.getNewsTranslateFile(newsItem)

        if (checkNewsTranslateFileExist(newsFile)) {
            val translation = readTranslationFromFile(newsFile)
            // An unparsable local file falls through to the storage lookup, whose download
            // overwrites it.
            if (translation != null)
            {
                listener(translation)
                return
            }
        }
        checkFileExistOnServer(newsItem, serverFile, newsFile, listener)
    }

    // Cached translations older than one week are deleted
    private fun checkNewsTranslateFileExist(newsFile: File) : Boolean {
        if (newsFile.exists())
        {
            // The limit is 604,800,000 ms; a file last modified eight days ago is deleted and
            // reported as missing.
            if (Date().time - newsFile.lastModified() > 60 * 60 * 24 * 7 * 1000) {
                newsFile.delete()
                return false
            }
            return true
        }
        return false
    }

    private fun readTranslationFromFile(newsFile: File): DMNewsTranslation? {
        val json = this.readFileAsTextUsingInputStream(newsFile)
        return GsonManager.parse(json, DMNewsTranslation::class.java)
    }

    private fun readFileAsTextUsingInputStream(newsFile: File): String {
        return FileInputStream(newsFile).use { it.readBytes() }.toString(Charsets.UTF_8)
    }

    private fun checkFileExistOnServer(newsItem: DMNews, serverFile: StorageReference, newsFile: File, listener: (DMNewsTranslation?) -> Unit) {
        // getFile downloads into newsFile itself, so on success the code just parses that file.
        val download = serverFile.getFile(newsFile)
        download.addOnSuccessListener {
            listener(this.readTranslationFromFile(newsFile))
        }.addOnFailureListener { exception ->
            if ((exception as StorageException).httpResultCode == 404) {
                this.translateNews(newsItem, serverFile, newsFile, listener)
            }
            else {
                listener(null)
            }
        }
    }

    private fun translateNews(newsItem: DMNews, serverFile: StorageReference, newsFile: File, listener: (DMNewsTranslation?) -> Unit) {
        // The listener gets the result before saving begins, so it does not wait for the disk
        // write or upload; a null translation is still delivered, but nothing is saved.
        ConnectionManager.getInstance().translate(newsItem.title, newsItem.shortContent, newsItem.content) { translation ->
            listener(translation)
            if (translation != null) {
                this.saveTranslationToServerAndFile(translation, serverFile, newsFile)
            }
        }
    }

    private fun saveTranslationToServerAndFile(translation: DMNewsTranslation, serverFile: StorageReference, newsFile: File) {
        val json = GsonManager.instance.toJson(translation)
        // If serialization yields null, nothing is written or uploaded.
        if (json != null) {
            FileOutputStream(newsFile).use {
                it.write(json.toByteArray(Charsets.UTF_8))
                // The upload is started only after the JSON bytes have been written to the local
                // file.
                this.uploadNewsFile(serverFile, newsFile)
            }
        }
    }

    private fun uploadNewsFile(serverFile: StorageReference, newsFile: File) {
        val file = Uri.fromFile(newsFile)
        val uploadTask = serverFile.putFile(file)
        // Upload results are not acted on; if the upload fails, the local copy still serves this
        // device for a week.
        uploadTask.addOnFailureListener {
        }.addOnSuccessListener { taskSnapshot ->
            // taskSnapshot.metadata contains file metadata such as size, content-type, etc.
        }
    }

    private fun getNewsTranslateFile(newsItem: DMNews) : File
    {
        val id = newsItem.id
        return File(this.downloadDir + id + ".json")
    }
}
