// Stand-in for Firebase Storage's failure (firebase-storage is not served, and the real service
// needs Google's servers). httpResultCode is 404 for a missing object, 500 for a local I/O error.
package com.google.firebase.storage

class StorageException(message: String, val httpResultCode: Int, cause: Throwable? = null) :
    Exception(message, cause)
