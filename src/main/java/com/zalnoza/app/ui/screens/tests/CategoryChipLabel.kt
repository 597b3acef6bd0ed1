/*
 * Shows a category name as chip text, bold when its chip is selected and normal weight otherwise.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class CategoryChipLabel(private val cat: String, private val isSelected: Boolean) {
    @Composable
    fun invoke() {
        Text(
            cat,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
        )
    }
}
