/*
 * Draws one category from a list as a selectable filter chip. The chip counts as selected when its
 * name matches the current selection. That flag drives the bold label, the navy fill with a white
 * label, and the border color. A click reports the category's exact name upward, not the stored
 * selection string.
 */
package com.zalnoza.app.ui.screens.home

import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zalnoza.app.data.model.Category
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CardBorder
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.TextPrimaryLight

@Composable
internal fun CategoryChipItem(
    items: List<Category>,
    index: Int,
    selectedCategory: String,
    onCategorySelect: (String) -> Unit
) {
    // Throws if index is outside items.
    val category = items[index]
    // The match ignores case, so a selection of "fiction" still highlights a chip named "Fiction".
    val isSelected = selectedCategory.equals(category.name, ignoreCase = true)
    
    FilterChip(
        selected = isSelected,
        onClick = { onCategorySelect(category.name) },
        label = { 
            Text(
                text = category.name, 
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
            ) 
        },
        colors = FilterChipDefaults.filterChipColors(
            containerColor = SurfaceLight,
            labelColor = TextPrimaryLight,
            selectedContainerColor = CairoNavy,
            selectedLabelColor = Color.White
        ),
        border = FilterChipDefaults.filterChipBorder(
            enabled = true,
            selected = isSelected,
            borderColor = if (isSelected) CairoNavy else CardBorder
        ),
        shape = RoundedCornerShape(20.dp)
    )
}
