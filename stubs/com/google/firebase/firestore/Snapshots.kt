// Stand-in for Cloud Firestore's snapshots and listener types (com.google.firebase.firestore),
// for the in-memory store in FirebaseFirestore.kt. Named in the README.
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(val id: String, internal val data: Map<String, Any?>?) {
    fun exists(): Boolean = data != null

    fun <T> toObject(valueType: Class<T>): T? = data?.let { fromData(it, valueType) }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    val isEmpty: Boolean get() = documents.isEmpty()
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String) : Exception(message)
