// Stand-in for Firebase Storage (firebase-storage is not served, and the real service needs
// Google's servers). Objects are files in a local folder: the system property
// "firebase.storage.dir", else a temp folder made once.
package com.google.firebase.storage

class FirebaseStorage internal constructor() {

    val reference: StorageReference
        get() = StorageReference("")
}
