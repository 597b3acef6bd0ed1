// Stand-in for Cloud Firestore's Query, CollectionReference and DocumentReference
// (com.google.firebase.firestore), over the in-memory store in FirebaseFirestore.kt. Named in the README.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Each call copies the Query with added equality filters or a single sort field, which run()
 * applies to the store's documents for every listener callback.
 */
open class Query internal constructor(
    internal val db: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val order: String? = null,
    private val direction: Direction = Direction.ASCENDING
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query = Query(db, path, filters + (field to value), order, direction)

    /** Documents without the field are left out, as in Firestore. */
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query = Query(db, path, filters, field, direction)

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        db.watch(path) { listener.onEvent(QuerySnapshot(run()), null) }

    private fun run(): List<DocumentSnapshot> {
        val hits = db.list(path).filter { doc -> filters.all { (f, v) -> doc.data!![f] == v } }.sortedBy { it.id }
        val key = order ?: return hits
        @Suppress("UNCHECKED_CAST")
        val sorted = hits.filter { it.data!!.containsKey(key) }.sortedBy { it.data!![key] as Comparable<Any>? }
        return if (direction == Direction.DESCENDING) sorted.reversed() else sorted
    }
}

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path) {
    fun document(documentPath: String): DocumentReference = DocumentReference(db, "$path/$documentPath")
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, private val path: String) {
    private val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference = CollectionReference(db, "$path/$collectionPath")

    fun set(data: Any): Task<Void> = done { db.write(path) { toData(data) } }

    /** Changes the named fields of an existing document; fails when there is none. */
    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> = done {
        // Dotted names become one top-level key here, unlike Firestore, which reads them as nested
        // field paths.
        val changes = mapOf(field to value) + moreFieldsAndValues.toList().chunked(2).associate { it[0] as String to it.getOrNull(1) }
        db.write(path) { old -> (old ?: throw FirebaseFirestoreException("No document to update: $path")) + changes }
    }

    fun delete(): Task<Void> = done { db.write(path) { null } }

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(id, db.read(path)))

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        db.watch(path) { listener.onEvent(DocumentSnapshot(id, db.read(path)), null) }

    private fun done(write: () -> Unit): Task<Void> =
        try { write(); Tasks.forResult(null) } catch (e: Exception) { Tasks.forException(e) }
}
