/*
 * Immutable snapshot the book list screen renders: filtered books, categories, active category
 * filter, search text and loading flag.
 */
package com.zalnoza.app.ui.screens.books

import com.zalnoza.app.data.model.Book
import com.zalnoza.app.data.model.Category

data class BookListUiState(
    val books: List<Book> = emptyList(),
    val categories: List<Category> = emptyList(),
    val selectedCategory: String = "All",
    val searchQuery: String = "",
    val isLoading: Boolean = false
)
