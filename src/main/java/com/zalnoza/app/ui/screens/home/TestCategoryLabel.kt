/*
 * Shows a test's category as a small, bold, navy label with tight padding.
 */
package com.zalnoza.app.ui.screens.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.ui.theme.CairoNavy

internal class TestCategoryLabel(private val test: TestModel) {
    @Composable
    operator fun invoke() {
        // Shows categoryId exactly as stored. Nothing here maps it to a readable category name, so
        // the label shows whatever id string the model holds.
        Text(
            text = test.categoryId,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            color = CairoNavy,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        )
    }
}
