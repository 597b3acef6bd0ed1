/*
 * Fills a test card's unlock button row with a small white lock icon, a 4 dp gap and bold white
 * text showing the test's price.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnoza.app.data.model.TestModel

internal class TestCardUnlockContent(private val test: TestModel) {
    @Composable
    fun invoke(buttonScope: RowScope) {
        Icon(
            Icons.Default.Lock,
            "Unlock",
            Modifier.size(13.dp),
            Color.White
        )
        Spacer(Modifier.width(4.dp))
        // toInt drops any fractional part of the price, so 49.9 shows as Unlock (₹49); the icon's
        // Unlock content description is separate from this visible text.
        Text(
            "Unlock (₹${test.price.toInt()})",
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
