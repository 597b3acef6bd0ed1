/*
 * Serves notifications from Firestore when an instance can be obtained, otherwise from an
 * in-memory list seeded with demo data. One state flow is both the offline store and the cache of
 * the last good snapshot.
 */
package com.zalnoza.app.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.zalnoza.app.data.model.NotificationItem
import com.zalnoza.app.data.seeder.DemoDataSeeder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

class NotificationRepository(
    private val firestore: FirebaseFirestore? = runCatching { FirebaseFirestore.getInstance() }.getOrNull(),
) {
    private val localNotifications = MutableStateFlow(DemoDataSeeder.demoNotifications)

    fun getNotifications(): Flow<List<NotificationItem>> {
        // Offline, each emission is re-sorted so the newest createdAt comes first.
        if (firestore == null) return localNotifications.map { it.sortedByDescending(NotificationItem::createdAt) }
        return callbackFlow {
            val registration = firestore.collection("notifications")
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .addSnapshotListener { snapshot, error ->
                    // Fall back to the cached list when the snapshot fails
                    if (error != null || snapshot == null) {
                        trySend(localNotifications.value)
                    } else {
                        val notifications = snapshot.documents.mapNotNull { doc ->
                            doc.toObject(NotificationItem::class.java)?.copy(id = doc.id)
                        }
                        // Caching here lets a later failed snapshot still emit the last good list.
                        localNotifications.value = notifications
                        trySend(notifications)
                    }
                }
            // Keeps the listener until the collector cancels, then unregisters it.
            awaitClose { registration.remove() }
        }
    }

    suspend fun sendNotification(notification: NotificationItem): Result<Unit> = try {
        // A blank id becomes, for example, notif_1700000000000 when the clock reads 1700000000000
        // ms.
        val id = notification.id.ifBlank { "notif_${System.currentTimeMillis()}" }
        val item = notification.copy(id = id, createdAt = System.currentTimeMillis())
        firestore?.collection("notifications")?.document(id)?.set(item)?.await()
        // Reached only after the write completes, so a thrown write leaves the local list
        // unchanged and returns a failure.
        localNotifications.value = listOf(item) + localNotifications.value
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }
}
