/*
 * Feeds the home state's categories and current selection into CategoryChipsRow and forwards each
 * chip selection to the view model's onCategorySelect.
 */
package com.zalnoza.app.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun HomeScreenCategoryChipsItem(
    uiState: State<HomeUiState>,
    viewModel: HomeViewModel
) {
    CategoryChipsRow(
        categories = uiState.value.categories,
        selectedCategory = uiState.value.selectedCategory,
        onCategorySelect = { viewModel.onCategorySelect(it) }
    )
}
