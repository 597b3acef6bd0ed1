/*
 * Builds one category filter chip for a lazy row. It looks up the category at the given index,
 * marks the chip selected when it matches the state's selected category, and hands clicks to the
 * view model through CategorySelectAction.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.TextPrimaryLight

internal class CategoryChipItem(
    private val items: List<String>,
    private val uiState: State<TestListUiState>,
    private val viewModel: TestViewModel
) {
    @Composable
    fun invoke(itemScope: LazyItemScope, index: Int) {
        val cat = this.items.get(index)
        // The comparison ignores case, so a selected category of "science" still highlights a chip
        // labelled "Science".
        val isSelected = this.uiState.value.selectedCategory.equals(cat, ignoreCase = true)
        val colors = FilterChipDefaults.filterChipColors(
            containerColor = SurfaceLight,
            labelColor = TextPrimaryLight,
            selectedContainerColor = CairoNavy,
            selectedLabelColor = Color.White
        )
        // The label lambda reuses isSelected, so chip colours and label weight switch together.
        FilterChip(
            selected = isSelected,
            onClick = CategorySelectAction(viewModel, cat),
            label = { CategoryChipLabel(cat, isSelected).invoke() },
            shape = RoundedCornerShape(20.dp),
            colors = colors
        )
    }
}
