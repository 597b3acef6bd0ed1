/*
 * Keeps categories in a local state flow seeded from DemoDataSeeder and mirrors them to the
 * Firestore "categories" collection when a Firestore instance exists. getCategories streams
 * Firestore snapshots, and each non-empty snapshot replaces the local list. Saves and deletes
 * await the Firestore write before touching the local list, so a failed write leaves local state
 * unchanged and returns a failure.
 */
package com.zalnoza.app.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.zalnoza.app.data.model.Category
import com.zalnoza.app.data.seeder.DemoDataSeeder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

/**
 * If getInstance throws, firestore is null and every method works on the local list only.
 */
class CategoryRepository(
    private val firestore: FirebaseFirestore? = try { FirebaseFirestore.getInstance() } catch(e: Throwable) { null }
) {
    private val localCategories = MutableStateFlow(DemoDataSeeder.categories)

    fun getCategories(): Flow<List<Category>> {
        // Returns the state flow itself, so local saves and deletes reach collectors right away.
        if (firestore == null) return localCategories
        return callbackFlow {
            val listener = firestore.collection("categories")
                .addSnapshotListener { snapshot, error ->
                    // Errors and empty results fall back to the locally cached categories
                    if (error != null || snapshot == null || snapshot.isEmpty) {
                        trySend(localCategories.value)
                        return@addSnapshotListener
                    }
                    // Documents that fail to convert are dropped, and each id is taken from the
                    // document key.
                    val categories = snapshot.documents.mapNotNull { doc ->
                        doc.toObject(Category::class.java)?.copy(id = doc.id)
                    }
                    localCategories.value = categories
                    trySend(categories)
                }
            // Removes the snapshot listener once the collector cancels.
            awaitClose { listener.remove() }
        }
    }

    suspend fun saveCategory(category: Category): Result<Unit> {
        return try {
            val catToSave = if (category.id.isBlank()) {
                // Two saves within the same millisecond get the same id, so the second overwrites
                // the first.
                category.copy(id = "cat_${System.currentTimeMillis()}")
            } else {
                category
            }
            firestore?.collection("categories")?.document(catToSave.id)?.set(catToSave)?.await()
            val current = localCategories.value.toMutableList()
            val index = current.indexOfFirst { it.id == catToSave.id }
            // Replaces the category with a matching id in place, otherwise appends it.
            if (index >= 0) current[index] = catToSave else current.add(catToSave)
            localCategories.value = current
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun deleteCategory(categoryId: String): Result<Unit> {
        return try {
            firestore?.collection("categories")?.document(categoryId)?.delete()?.await()
            localCategories.value = localCategories.value.filter { it.id != categoryId }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
