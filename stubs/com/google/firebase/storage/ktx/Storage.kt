// Stand-in for the Firebase Storage Kotlin extension (the -ktx modules are not served, and the real
// service needs Google's servers).
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

private val instance = FirebaseStorage()

val Firebase.storage: FirebaseStorage
    get() = instance
