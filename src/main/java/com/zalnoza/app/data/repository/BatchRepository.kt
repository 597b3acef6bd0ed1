/*
 * Serves batches and enrollments from Firestore when an instance can be obtained, and otherwise
 * from in-memory StateFlows seeded with demo data. Read methods return Flows: with Firestore they
 * wrap snapshot listeners that send the local copy on a listener error, and without it they expose
 * the local state directly. Write methods await the Firestore write first and then mirror the
 * change locally, so a thrown remote error skips the local update and comes back as
 * Result.failure. hasAccess is built on getUserEnrollments.
 */
package com.zalnoza.app.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.zalnoza.app.data.model.Batch
import com.zalnoza.app.data.model.Enrollment
import com.zalnoza.app.data.seeder.DemoDataSeeder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

class BatchRepository(
    private val firestore: FirebaseFirestore? = try { FirebaseFirestore.getInstance() } catch (e: Throwable) { null }
) {

    // In-memory copies used when Firestore is unavailable or a listener reports an error
    private val localBatches = MutableStateFlow<List<Batch>>(DemoDataSeeder.demoBatches)
    private val localEnrollments = MutableStateFlow<List<Enrollment>>(listOf(
        Enrollment(id = "enr_101", userId = "demo_student_1", userEmail = "demo.student@example.com", resourceType = "course", resourceId = "course_101", resourceTitle = "Bihar Police: Vardi Batch 2026", grantedBy = "online_purchase", grantedAt = 0L, expiresAt = 0L)
    ))

    fun getAllBatches(): Flow<List<Batch>> {
        if (firestore != null) {
            return callbackFlow {
                val listener = firestore.collection("batches").addSnapshotListener { snapshot, e ->
                    if (e != null || snapshot == null) {
                        trySend(localBatches.value)
                        return@addSnapshotListener
                    }
                    val list = snapshot.documents.mapNotNull { doc ->
                        doc.toObject(Batch::class.java)?.copy(id = doc.id)
                    }
                    // Caches the latest successful snapshot, so a later listener error sends this
                    // list instead of the seed data.
                    localBatches.value = list
                    trySend(list)
                }
                // Removing the listener when the collector cancels stops further Firestore
                // callbacks for this flow.
                awaitClose { listener.remove() }
            }
        }
        // Without Firestore, collectors get the current list and every later update made by
        // saveBatch.
        return localBatches
    }

    suspend fun saveBatch(batch: Batch): Result<Unit> {
        return try {
            // A blank id gets a time-based one, for example "batch_1700000000000", and that same
            // id is used for both the Firestore document and the local entry.
            val finalId = batch.id.ifBlank { "batch_${System.currentTimeMillis()}" }
            val finalBatch = batch.copy(id = finalId)

            if (firestore != null) {
                firestore.collection("batches").document(finalId).set(finalBatch).await()
            }

            val current = localBatches.value.toMutableList()
            // Replacing by id when it is present, and appending otherwise, means saving an
            // existing batch updates it in place.
            val index = current.indexOfFirst { it.id == finalId }
            if (index >= 0) {
                current[index] = finalBatch
            } else {
                current.add(finalBatch)
            }
            localBatches.value = current
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    fun getUserEnrollments(userId: String): Flow<List<Enrollment>> {
        if (firestore != null) {
            return callbackFlow {
                val listener = firestore.collection("enrollments")
                    .whereEqualTo("userId", userId)
                    .addSnapshotListener { snapshot, e ->
                        if (e != null || snapshot == null) {
                            // On a listener error, sends this user's unexpired enrollments from
                            // the local copy.
                            trySend(localEnrollments.value.filter { it.userId == userId && !it.isExpired })
                            return@addSnapshotListener
                        }
                        // Unlike getAllBatches, successful snapshots are not written back into
                        // localEnrollments.
                        val list = snapshot.documents.mapNotNull { doc ->
                            doc.toObject(Enrollment::class.java)?.copy(id = doc.id)
                        }.filter { !it.isExpired }
                        trySend(list)
                    }
                awaitClose { listener.remove() }
            }
        }
        // map re-filters on every change to localEnrollments, so grantAccess and revokeAccess show
        // up to collectors immediately.
        return localEnrollments.map { list -> list.filter { it.userId == userId && !it.isExpired } }
    }

    suspend fun grantAccess(enrollment: Enrollment): Result<Unit> {
        return try {
            val finalId = enrollment.id.ifBlank { "enr_${System.currentTimeMillis()}" }
            val finalEnrollment = enrollment.copy(id = finalId)

            if (firestore != null) {
                firestore.collection("enrollments").document(finalId).set(finalEnrollment).await()
            }

            // Prepends the new entry, so the local list keeps the newest grant first.
            localEnrollments.value = listOf(finalEnrollment) + localEnrollments.value
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun revokeAccess(enrollmentId: String): Result<Unit> {
        return try {
            if (firestore != null) {
                firestore.collection("enrollments").document(enrollmentId).delete().await()
            }
            // Removes every local entry with this id; an unknown id leaves the list unchanged and
            // still returns success.
            localEnrollments.value = localEnrollments.value.filter { it.id != enrollmentId }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    fun hasAccess(userId: String, resourceType: String, resourceId: String): Flow<Boolean> {
        // Emits true when any current enrollment matches both resourceType and resourceId, and
        // emits again on each enrollment update.
        return getUserEnrollments(userId).map { list ->
            list.any { it.resourceType == resourceType && it.resourceId == resourceId && !it.isExpired }
        }
    }
}
