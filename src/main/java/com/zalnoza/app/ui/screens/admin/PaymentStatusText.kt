/*
 * Draws a payment's status as small bold uppercase text colored green, gold or red by status.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnoza.app.data.model.Payment
import com.zalnoza.app.ui.theme.cairoGold
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.SuccessGreen

@Composable
internal fun PaymentStatusText(payment: Payment) {
    // Same lowercase mapping as the badge background in PaymentCardContent; unmatched statuses
    // fall to red.
    val statusTextColor = when (payment.status.lowercase()) {
        "success" -> SuccessGreen
        "pending" -> cairoGold
        else -> ErrorRed
    }
    Text(
        payment.status.uppercase(),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
        color = statusTextColor,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
