/*
 * Supplies the lazy content of the admin PDF list by reading the current PDFs from UI state and
 * emitting one card item per entry, each receiving the full list and its index.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

internal class AdminPdfsLazyListContent(private val uiState: State<AdminUiState>, private val viewModel: AdminViewModel) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val pdfs = uiState.value.pdfs
        scope.items(
            count = pdfs.size,
            itemContent = { index -> AdminPdfsItem(pdfs, index, viewModel) }
        )
    }
}
