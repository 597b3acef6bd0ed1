/*
 * Serves PDF study materials as flows, reading the Firestore "pdfs" collection live when a client
 * was obtained and otherwise an in-memory list seeded with demo data. localPdfs is the shared
 * state: each non-empty snapshot replaces it, and saves and deletes patch it after the remote
 * write succeeds. getPdfById reads only localPdfs, so it sees remote data only after a getPdfs
 * flow has been collected. Category and title filtering runs in memory. Writes report errors
 * through Result instead of throwing.
 */
package com.zalnoza.app.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.zalnoza.app.data.model.PdfMaterial
import com.zalnoza.app.data.seeder.DemoDataSeeder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

/**
 * Repository for managing PDF notes and study materials.
 *
 * Provides Flow-based reactive data access to Firebase Firestore with a local
 * fallback list used when Firestore is unavailable or returns no documents.
 */
class PdfRepository(
    private val firestore: FirebaseFirestore? = try {
        FirebaseFirestore.getInstance()
    } catch (e: Throwable) {
        // If getInstance throws, the repository runs entirely in local mode.
        null
    }
) {

    // Local fallback list seeded with demo PDFs
    private val localPdfs = MutableStateFlow(DemoDataSeeder.createDemoPdfs())

    fun getPdfs(categoryId: String? = null, query: String? = null): Flow<List<PdfMaterial>> {
        return if (firestore != null) {
            callbackFlow {
                // Newest first, as in local mode, so getLatestPdfs takes the latest eight.
                val collection = firestore.collection("pdfs").orderBy("createdAt", Query.Direction.DESCENDING)
                val registration = collection.addSnapshotListener { snapshot, error ->
                    if (error != null || snapshot == null || snapshot.isEmpty) {
                        // An error or empty snapshot emits the cached list, which is either demo
                        // data or the last good snapshot.
                        trySend(filterPdfs(localPdfs.value, categoryId, query))
                    } else {
                        // Documents that fail to map are dropped, and each kept item takes its
                        // Firestore document id.
                        val list = snapshot.documents.mapNotNull { doc ->
                            doc.toObject(PdfMaterial::class.java)?.copy(id = doc.id)
                        }
                        localPdfs.value = list
                        trySend(filterPdfs(list, categoryId, query))
                    }
                }
                // Removes the listener when the collector cancels.
                awaitClose { registration.remove() }
            }
        } else {
            // Re-emits whenever savePdf or deletePdf changes localPdfs.
            localPdfs.map { filterPdfs(it, categoryId, query) }
        }
    }

    private fun filterPdfs(
        list: List<PdfMaterial>,
        categoryId: String?,
        query: String?
    ): List<PdfMaterial> {
        var filtered = list

        // A blank category or "All" skips this filter.
        if (!categoryId.isNullOrBlank() && categoryId != "All") {
            filtered = filtered.filter { it.categoryId == categoryId }
        }

        if (!query.isNullOrBlank()) {
            filtered = filtered.filter {
                // Matches a case-insensitive substring of the title only, so "calc" finds
                // "Calculus Notes".
                it.title.contains(query, ignoreCase = true)
            }
        }

        return filtered
    }

    fun getLatestPdfs(): Flow<List<PdfMaterial>> = getPdfs().map { it.take(8) }

    fun getPdfById(pdfId: String): Flow<PdfMaterial?> = localPdfs.map { list ->
        list.find { it.id == pdfId }
    }

    suspend fun savePdf(pdf: PdfMaterial): Result<Unit> {
        return try {
            // A blank id gets a timestamp id such as "pdf_1700000000000".
            val finalId = if (pdf.id.isBlank()) "pdf_${System.currentTimeMillis()}" else pdf.id
            val updated = pdf.copy(id = finalId)

            if (firestore != null) {
                // If this write throws, localPdfs stays unchanged and a failure is returned.
                firestore.collection("pdfs").document(finalId).set(updated).await()
            }

            val nextList = localPdfs.value.toMutableList()
            val idx = nextList.indexOfFirst { it.id == finalId }
            if (idx >= 0) {
                nextList[idx] = updated
            } else {
                // A new item goes first, which keeps the newest-first order.
                nextList.add(0, updated)
            }
            localPdfs.value = nextList

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun deletePdf(pdfId: String): Result<Unit> {
        return try {
            if (firestore != null) {
                firestore.collection("pdfs").document(pdfId).delete().await()
            }

            // An unknown id leaves the list unchanged and still succeeds.
            localPdfs.value = localPdfs.value.filter { it.id != pdfId }

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
