/*
 * Builds the book list screen state and places book orders. The UI calls selectCategory and
 * updateSearchQuery to write private MutableStateFlows. combine then merges those flows with the
 * repository's books and categories into uiState, recomputing on each change. placeBookOrder
 * checks the contact fields, reads the current user once, builds a confirmed Order and reports
 * back through callbacks.
 */
package com.zalnoza.app.ui.screens.books

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnoza.app.data.model.Book
import com.zalnoza.app.data.model.Category
import com.zalnoza.app.data.repository.RepositoryProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.zalnoza.app.data.model.Order
import com.zalnoza.app.data.repository.BookRepository
import com.zalnoza.app.data.repository.CategoryRepository
import com.zalnoza.app.data.repository.OrderRepository
import com.zalnoza.app.data.repository.AuthRepository

class BookViewModel : ViewModel() {
    private val bookRepo: BookRepository = RepositoryProvider.bookRepository
    private val categoryRepo: CategoryRepository = RepositoryProvider.categoryRepository
    private val orderRepo: OrderRepository = RepositoryProvider.orderRepository
    private val authRepo: AuthRepository = RepositoryProvider.authRepository

    /**
     * "All" turns off category filtering; any other value must equal a book's categoryId or,
     * ignoring case, its categoryName.
     */
    private val _selectedCategory = MutableStateFlow("All")
    private val _searchQuery = MutableStateFlow("")

    /**
     * Emits isLoading = true until all four flows have emitted once; WhileSubscribed(5000) keeps
     * collecting for five seconds after the last subscriber leaves, so a quick resubscribe reuses
     * it.
     */
    val uiState: StateFlow<BookListUiState> = combine(
        bookRepo.getBooks(),
        categoryRepo.getCategories(),
        _selectedCategory,
        _searchQuery
    ) { allBooks, dbCats, cat, query ->
        val filteredBooks = allBooks.filter {
            val matchesCategory = cat == "All" || it.categoryId == cat || it.categoryName.equals(cat, ignoreCase = true)
            // A blank query matches every book; otherwise the text must appear in the title or
            // author, ignoring case, e.g. "rin" matches the title "Spring Tales".
            val matchesSearch = query.isBlank() || it.title.contains(query, ignoreCase = true) ||
                    it.author.contains(query, ignoreCase = true)
            matchesCategory && matchesSearch
        }

        BookListUiState(
            books = filteredBooks,
            categories = listOf(Category("all", "All", "All categories", "", 0)) + dbCats,
            selectedCategory = cat,
            searchQuery = query,
            isLoading = false
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), BookListUiState(isLoading = true))

    fun selectCategory(cat: String) {
        _selectedCategory.value = cat
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun getBookById(bookId: String): Flow<Book?> {
        return bookRepo.getBookById(bookId)
    }

    fun placeBookOrder(
        book: Book,
        fullName: String,
        mobileNumber: String,
        address: String,
        city: String,
        state: String,
        pinCode: String,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        // Runs before any coroutine starts, so onError fires at once and the repository is not
        // called.
        if (fullName.isBlank() || mobileNumber.isBlank() || address.isBlank() || city.isBlank() || state.isBlank() || pinCode.isBlank()) {
            onError("Please fill in all address and contact details.")
            return
        }

        viewModelScope.launch {
            // Only the first emitted user is used; with no user or an empty flow, the order goes
            // to "guest_user" with an empty email.
            val currentUser =authRepo.getCurrentUser().firstOrNull()
            val userId = currentUser?.id ?: "guest_user"
            val userEmail = currentUser?.email ?: ""

            val order = Order(
                userId = userId,
                userEmail = userEmail,
                purchaseType = "book",
                itemId = book.id,
                itemTitle = book.title,
                thumbnailUrl = book.coverImageUrl,
                totalAmount = book.getEffectivePrice(),
                fullName = fullName.trim(),
                phoneNumber = mobileNumber.trim(),
                addressLine = address.trim(),
                city = city.trim(),
                state = state.trim(),
                pinCode = pinCode.trim(),
                status = "confirmed",
                trackingNumber = "INDPOST-${System.currentTimeMillis().toString().takeLast(6)}"
            )
            val result = orderRepo.placeOrder(order)
            // isSuccess was checked, so getOrThrow cannot throw; a failure with no message falls
            // back to a fixed text.
            if (result.isSuccess) {
                onSuccess(result.getOrThrow())
            } else {
                onError(result.exceptionOrNull()?.message ?: "Failed to place order")
            }
        }
    }
}
