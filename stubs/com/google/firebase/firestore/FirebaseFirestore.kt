// Stand-in for Cloud Firestore (com.google.firebase.firestore), which no registry here serves.
// A small in-memory document store with only the members the repositories call: documents are kept
// as maps of their Java fields, snapshot listeners get a first snapshot when added and another
// after each write that touches them. Tasks are the real ones from play-services-tasks. Named in the README.
package com.google.firebase.firestore

import com.google.firebase.FirebaseApp
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/** Tests construct one directly and hand it to the repositories; the app gets it from getInstance(). */
class FirebaseFirestore {
    private val docs = HashMap<String, Map<String, Any?>>()
    private val watches = ArrayList<Watch>()

    private class Watch(val path: String, val fire: () -> Unit)

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    internal fun read(path: String): Map<String, Any?>? = synchronized(this) { docs[path] }

    internal fun list(collectionPath: String): List<DocumentSnapshot> = synchronized(this) {
        docs.filterKeys { it.substringBeforeLast('/') == collectionPath }
            .map { (path, data) -> DocumentSnapshot(path.substringAfterLast('/'), data) }
    }

    /** Applies [change] to the document at [path] (null result deletes it), then tells its listeners. */
    internal fun write(path: String, change: (Map<String, Any?>?) -> Map<String, Any?>?) {
        val hit = synchronized(this) {
            val next = change(docs[path])
            if (next == null) docs.remove(path) else docs[path] = next
            watches.filter { it.path == path || it.path == path.substringBeforeLast('/') }
        }
        hit.forEach { it.fire() }
    }

    /** [path] is a document's path or a collection's; [fire] runs now and after each write under it. */
    internal fun watch(path: String, fire: () -> Unit): ListenerRegistration {
        val watch = Watch(path, fire)
        synchronized(this) { watches.add(watch) }
        fire()
        return ListenerRegistration { synchronized(this) { watches.remove(watch) } }
    }

    companion object {
        private val instances = HashMap<String, FirebaseFirestore>()

        /** Needs the default FirebaseApp, as the real SDK does: throws IllegalStateException without it. */
        @JvmStatic
        fun getInstance(): FirebaseFirestore {
            val app = FirebaseApp.getInstance()
            return synchronized(instances) { instances.getOrPut(app.name) { FirebaseFirestore() } }
        }
    }
}

/** A stored object's non-static fields by name (Kotlin `isX` booleans keep their field name). */
internal fun toData(obj: Any): Map<String, Any?> =
    if (obj is Map<*, *>) obj.entries.associate { it.key.toString() to it.value }
    else fieldsOf(obj.javaClass).associate { it.name to it.get(obj) }

/** Builds [type] with its no-argument constructor (a Kotlin class whose parameters all have defaults). */
internal fun <T> fromData(data: Map<String, Any?>, type: Class<T>): T {
    val obj = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    for (field in fieldsOf(type)) {
        if (!data.containsKey(field.name)) continue
        val value = data[field.name].let { v ->
            if (v !is Number) v else when (field.type) {
                Int::class.javaPrimitiveType, Int::class.javaObjectType -> v.toInt()
                Long::class.javaPrimitiveType, Long::class.javaObjectType -> v.toLong()
                Double::class.javaPrimitiveType, Double::class.javaObjectType -> v.toDouble()
                Float::class.javaPrimitiveType, Float::class.javaObjectType -> v.toFloat()
                else -> v
            }
        }
        if (value != null || !field.type.isPrimitive) field.set(obj, value)
    }
    return obj
}

private fun fieldsOf(type: Class<*>): List<Field> =
    generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
        .onEach { it.isAccessible = true }
        .toList()
