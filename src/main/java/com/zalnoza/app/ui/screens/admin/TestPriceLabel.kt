/*
 * Shows a small bold tag telling whether a test is free or paid.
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
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.SuccessGreen

@Composable
internal fun TestPriceLabel(test: TestModel) {
    // Only isFree decides the label and no price amount is shown, so a free test reads FREE and
    // any other test reads PAID.
    val priceLabel = if (test.isFree) {
        "FREE"
    } else {
        "PAID"
    }
    // The color follows the same flag: green for free, orange for paid.
    val priceColor = if (test.isFree) {
        SuccessGreen
    } else {
        CairoOrange
    }
    Text(
        text = priceLabel,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = priceColor,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )
}
