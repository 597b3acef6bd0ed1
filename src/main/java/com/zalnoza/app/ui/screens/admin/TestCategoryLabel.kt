/*
 * Shows a test's category as a small bold navy tag.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.ui.theme.CairoNavy

@Composable
internal fun TestCategoryLabel(test: TestModel) {
    // The raw categoryId string is displayed with no name lookup; the padding matches
    // TestPriceLabel, though this text is 11sp rather than 10sp.
    Text(
        text = test.categoryId,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = CairoNavy,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
