/*
 * Immutable state for a PDF list screen: visible materials, category choices, selected category,
 * search text and loading flag.
 */
package com.zalnoza.app.ui.screens.pdfs

import com.zalnoza.app.data.model.Category
import com.zalnoza.app.data.model.PdfMaterial

data class PdfListUiState(
    val pdfs: List<PdfMaterial> = emptyList(),
    val categories: List<Category> = emptyList(),
    val selectedCategory: String = "All",
    val searchQuery: String = "",
    val isLoading: Boolean = false
)
