/*
 * Combines the repository's PDFs and categories with the chosen category and search text into one
 * StateFlow of list screen state. Callers change the filter through selectCategory and
 * updateSearchQuery, and each change re-runs the combine. unlockPdf writes an enrollment for the
 * current user through the batch repository and then calls back.
 */
package com.zalnoza.app.ui.screens.pdfs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnoza.app.data.model.Category
import com.zalnoza.app.data.model.Enrollment
import com.zalnoza.app.data.model.PdfMaterial
import com.zalnoza.app.data.repository.AuthRepository
import com.zalnoza.app.data.repository.BatchRepository
import com.zalnoza.app.data.repository.CategoryRepository
import com.zalnoza.app.data.repository.PdfRepository
import com.zalnoza.app.data.repository.RepositoryProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PdfViewModel : ViewModel() {
    private val pdfRepo: PdfRepository           = RepositoryProvider.pdfRepository
    private val categoryRepo: CategoryRepository = RepositoryProvider.categoryRepository
    private val batchRepo: BatchRepository       = RepositoryProvider.batchRepository
    private val authRepo: AuthRepository         = RepositoryProvider.authRepository

    /**
     * "All" turns the category filter off, but the match below compares it case-sensitively, so
     * only that exact string does.
     */
    private val _selectedCategory = MutableStateFlow("All")
    private val _searchQuery      = MutableStateFlow("")

    /**
     * Nothing is emitted until all four sources have emitted once, so subscribers see the
     * isLoading placeholder until then. The upstream stays collected for 5 seconds after the last
     * subscriber leaves.
     */
    val uiState: StateFlow<PdfListUiState> = combine(
        pdfRepo.getPdfs(),
        categoryRepo.getCategories(),
        _selectedCategory,
        _searchQuery,
    ) { pdfs, cats, selectedCat, query ->
        val filtered = pdfs.filter { pdf ->
            val matchCat = selectedCat == "All" ||
                pdf.categoryId == selectedCat ||
                pdf.categoryName.equals(selectedCat, ignoreCase = true)
            // A blank query such as "  " keeps every PDF; otherwise the query "alg" matches the
            // title "Linear Algebra", ignoring case.
            val matchQuery = query.isBlank() ||
                pdf.title.contains(query, ignoreCase = true)
            matchCat && matchQuery
        }
        // An extra All tab is put ahead of the repository categories.
        val catTabs = listOf(
            Category("all", "All", "All categories", "", 0)
        ) + cats
        PdfListUiState(
            pdfs             = filtered,
            categories       = catTabs,
            selectedCategory = selectedCat,
            searchQuery      = query,
            isLoading        = false,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), PdfListUiState(isLoading = true))

    fun selectCategory(cat: String) { _selectedCategory.value = cat }
    fun updateSearchQuery(query: String) { _searchQuery.value = query }

    fun getPdfById(pdfId: String): Flow<PdfMaterial?> = pdfRepo.getPdfById(pdfId)

    fun unlockPdf(pdf: PdfMaterial, onComplete: () -> Unit) {
        viewModelScope.launch {
            // Only the first emitted user is taken; if there is none, no enrollment is written,
            // but onComplete still runs.
            val user = authRepo.getCurrentUser().firstOrNull()
            if (user != null) {
                val enrollment = Enrollment(
                    id             = "enr_${System.currentTimeMillis()}",
                    userId         = user.id,
                    userEmail      = user.email,
                    resourceType   = "pdf",
                    resourceId     = pdf.id,
                    resourceTitle  = pdf.title,
                    grantedBy      = "online_purchase"
                )
                batchRepo.grantAccess(enrollment)
            }
            onComplete()
        }
    }
}
