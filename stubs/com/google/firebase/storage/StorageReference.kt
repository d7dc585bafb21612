// Stand-in for a Firebase Storage reference (firebase-storage is not served, and the real service
// needs Google's servers). The object at `path` is the file of that path in the storage folder.
// Files are copied on a background thread; the tasks' listeners run on the main looper.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File
import java.nio.file.Files
import kotlin.concurrent.thread

class StorageReference internal constructor(private val path: String) {

    companion object {
        private val tempFolder: File by lazy { Files.createTempDirectory("firebase-storage").toFile() }

        private fun folder(): File {
            val dir = System.getProperty("firebase.storage.dir")
            return if (dir.isNullOrEmpty()) tempFolder else File(dir)
        }
    }

    fun child(name: String): StorageReference =
        StorageReference(if (path.isEmpty()) name else "$path/$name")

    /** Copies the stored object into file; the result is the number of bytes copied. */
    fun getFile(file: File): Task<Long> = copy { stored ->
        if (!stored.isFile) throw StorageException("Object does not exist: $path", 404)
        stored.copyTo(file, overwrite = true).length()
    }

    /** Copies the local file at uri into the storage folder; the result is the number of bytes copied. */
    fun putFile(uri: Uri): Task<Long> = copy { stored ->
        File(uri.path!!).copyTo(stored, overwrite = true).length()
    }

    private fun copy(work: (File) -> Long): Task<Long> {
        val source = TaskCompletionSource<Long>()
        thread(name = "storage-$path") {
            try {
                source.setResult(work(File(folder(), path)))
            } catch (e: StorageException) {
                source.setException(e)
            } catch (e: Exception) {
                source.setException(StorageException(e.toString(), 500, e))
            }
        }
        return source.task
    }
}
