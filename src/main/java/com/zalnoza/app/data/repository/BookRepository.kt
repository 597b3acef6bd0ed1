/*
 * Serves book lists from Firestore when an instance is available, and otherwise from an in-memory
 * StateFlow seeded with demo books. That local flow also acts as a cache: each nonempty snapshot
 * replaces it, and saves and deletes update it after the remote call returns. getBookById reads
 * only this cache, so it sees remote books only once getBooks has received a snapshot. Category
 * and text filtering happen on the client.
 */
package com.zalnoza.app.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.zalnoza.app.data.model.Book
import com.zalnoza.app.data.seeder.DemoDataSeeder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

/**
 * If getInstance throws, runCatching turns the failure into null, and every method then works
 * purely on the local list.
 */
class BookRepository(
    private val firestore: FirebaseFirestore? = runCatching { FirebaseFirestore.getInstance() }.getOrNull()
) {
    private val localBooks = MutableStateFlow(DemoDataSeeder.demoBooks)

    fun getBooks(categoryId: String? = null, query: String? = null): Flow<List<Book>> {
        return if (firestore != null) {
            callbackFlow {
                val listener = firestore.collection("books")
                    .addSnapshotListener { snapshot, error ->
                        // On error or an empty collection, fall back to the locally cached books
                        if (error != null || snapshot == null || snapshot.isEmpty) {
                            trySend(filterBooks(localBooks.value, categoryId, query))
                            return@addSnapshotListener
                        }
                        // Documents that fail to convert are dropped, and each book's id is set
                        // from the document id.
                        val books = snapshot.documents.mapNotNull { doc ->
                            doc.toObject(Book::class.java)?.copy(id = doc.id)
                        }
                        localBooks.value = books
                        trySend(filterBooks(books, categoryId, query))
                    }
                // Keeps the flow open until the collector cancels, then detaches the snapshot
                // listener.
                awaitClose { listener.remove() }
            }
        } else {
            localBooks.map { filterBooks(it, categoryId, query) }
        }
    }

    private fun filterBooks(
        books: List<Book>,
        categoryId: String?,
        query: String?
    ): List<Book> {
        return books.filter { book ->
            val matchesCategory = categoryId.isNullOrBlank() || categoryId == "All" || book.categoryId == categoryId
            val matchesQuery = query.isNullOrBlank() ||
                book.title.contains(query, ignoreCase = true) ||
                book.author.contains(query, ignoreCase = true)
            matchesCategory && matchesQuery
        }
    }

    fun getFeaturedBooks(): Flow<List<Book>> {
        // Takes the first four unfiltered books in list order, or fewer if the list is shorter.
        return getBooks().map { it.take(4) }
    }

    fun getBookById(bookId: String): Flow<Book?> {
        return localBooks.map { books -> books.find { it.id == bookId } }
    }

    suspend fun saveBook(book: Book): Result<Unit> {
        return try {
            // A blank id becomes "book_" followed by the current epoch milliseconds.
            val id = book.id.ifBlank { "book_${System.currentTimeMillis()}" }
            val finalBook = book.copy(id = id)
            firestore?.collection("books")?.document(id)?.set(finalBook)?.await()
            localBooks.value = localBooks.value.toMutableList().also { current ->
                val idx = current.indexOfFirst { it.id == id }
                // An existing id is replaced in place, and a new book is inserted at the front.
                if (idx >= 0) current[idx] = finalBook else current.add(0, finalBook)
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun deleteBook(bookId: String): Result<Unit> {
        return try {
            // If the remote delete throws, the local list stays unchanged and a failure is
            // returned.
            firestore?.collection("books")?.document(bookId)?.delete()?.await()
            localBooks.value = localBooks.value.filter { it.id != bookId }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
