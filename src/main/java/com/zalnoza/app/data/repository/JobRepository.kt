/*
 * Serves job updates as flows, reading from a Firestore "job_updates" collection when an instance
 * can be obtained and otherwise from an in-memory list seeded with demo data. The in-memory
 * StateFlow acts as a shared cache: Firestore snapshots overwrite it, and saves and deletes write
 * to Firestore first and then patch it. Every list read applies the same category and text filter.
 * getJobById reads only the cache, so it sees remote data only after a snapshot arrives or a save
 * succeeds.
 */
package com.zalnoza.app.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.data.seeder.DemoDataSeeder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

class JobRepository(
    private val firestore: FirebaseFirestore? = try {
        FirebaseFirestore.getInstance()
    } catch (_: Throwable) {
        null
    }
) {
    private val localJobs = MutableStateFlow<List<JobUpdate>>(DemoDataSeeder.jobUpdates)

    fun getJobUpdates(categoryName: String? = null, query: String? = null): Flow<List<JobUpdate>> {
        if (firestore != null) {
            return callbackFlow {
                val collectionRef = firestore.collection("job_updates")
                val listener = collectionRef.addSnapshotListener { snapshot, error ->
                    if (error == null && snapshot != null && !snapshot.isEmpty) {
                        val firestoreJobs = snapshot.documents.mapNotNull { doc ->
                            doc.toObject(JobUpdate::class.java)?.copy(id = doc.id)
                        }
                        // Overwriting the cache lets getJobById and the fallback branch see the
                        // latest remote list.
                        localJobs.value = firestoreJobs
                        trySend(filterJobs(firestoreJobs, categoryName, query))
                    } else {
                        // Falls back to the local jobs when Firestore fails or has no data
                        trySend(filterJobs(localJobs.value, categoryName, query))
                    }
                }
                // The snapshot listener lives only while a collector is active and is removed on
                // cancellation.
                awaitClose { listener.remove() }
            }
        } else {
            return localJobs.map { jobs -> filterJobs(jobs, categoryName, query) }
        }
    }

    private fun filterJobs(jobs: List<JobUpdate>, category: String?, query: String?): List<JobUpdate> {
        return jobs.filter { job ->
            val matchesCategory = category.isNullOrBlank() || category == "All" || job.category.equals(category, ignoreCase = true)
            val matchesQuery = query.isNullOrBlank() || 
                job.title.contains(query, ignoreCase = true) || 
                job.department.contains(query, ignoreCase = true)
            matchesCategory && matchesQuery
        }
    }

    fun getFeaturedJobs(): Flow<List<JobUpdate>> {
        // Each call opens its own snapshot listener when Firestore is present.
        return getJobUpdates().map { jobs -> jobs.filter { it.isFeatured } }
    }

    fun getJobById(jobId: String): Flow<JobUpdate?> {
        return localJobs.map { jobs -> jobs.find { it.id == jobId } }
    }

    suspend fun saveJob(job: JobUpdate): Result<Unit> {
        return try {
            // A blank id becomes "job_" plus the current epoch milliseconds.
            val targetId = if (job.id.isBlank()) "job_${System.currentTimeMillis()}" else job.id
            val toSave = job.copy(id = targetId, updatedAt = System.currentTimeMillis())
            
            // Without Firestore this chain does nothing; if the write throws, the cache is left
            // untouched and a failure is returned.
            firestore?.collection("job_updates")?.document(targetId)?.set(toSave)?.await()
            
            // Sync local cache
            val current = localJobs.value.toMutableList()
            val idx = current.indexOfFirst { it.id == targetId }
            if (idx >= 0) {
                current[idx] = toSave
            } else {
                // New jobs are placed at the front of the cached list.
                current.add(0, toSave)
            }
            localJobs.value = current
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun deleteJob(jobId: String): Result<Unit> {
        return try {
            firestore?.collection("job_updates")?.document(jobId)?.delete()?.await()
            
            // Sync local cache
            localJobs.value = localJobs.value.filter { it.id != jobId }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
