/*
 * Draws the body of an admin payment card from one Payment: a header row with the amount and a
 * colored status badge, then the item, student, transaction and optional date lines. The badge
 * background here and PaymentStatusText's text color pick colors with the same case-insensitive
 * status mapping, so the two must be changed together. Blank text fields fall back to ids, and the
 * caller supplies the date formatter.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalnoza.app.data.model.Payment
import com.zalnoza.app.ui.theme.cairoGold
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.textMutedLight
import com.zalnoza.app.ui.theme.TextSecondaryLight
import java.text.SimpleDateFormat
import java.util.Date

@Composable
internal fun ColumnScope.PaymentCardContent(payment: Payment, dateFormat: SimpleDateFormat) {
    Column(modifier = Modifier.padding(14.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // toInt drops any fractional part, so an amount of 499.99 shows as ₹499.
            Text(
                "₹${payment.amount.toInt()}",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = CairoNavy
            )
            Surface(
                shape = RoundedCornerShape(4.dp),
                color = when (payment.status.lowercase()) {
                    "success" -> SuccessGreen.copy(alpha = 0.15f)
                    "pending" -> cairoGold.copy(alpha = 0.15f)
                    else -> ErrorRed.copy(alpha = 0.15f)
                }
            ) {
                PaymentStatusText(payment)
            }
        }
        Spacer(Modifier.height(6.dp))
        // A blank title, such as "  ", falls back to the item id.
        Text(
            payment.itemTitle.ifBlank { "Item: ${payment.itemId}" },
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(4.dp))
        // Shows the user id when the email is blank.
        Text(
            "Student: ${payment.userEmail.ifBlank { payment.userId }}",
            style = MaterialTheme.typography.bodySmall,
            color = TextSecondaryLight
        )
        Text(
            "Txn ID: ${payment.transactionId} • Gateway: ${payment.gateway.uppercase()}",
            style = MaterialTheme.typography.bodySmall,
            color = textMutedLight
        )
        // A createdAt of zero or less is treated as unset and hides the line; otherwise Date reads
        // it as epoch milliseconds.
        if (payment.createdAt > 0) {
            Text(
                "Date: ${dateFormat.format(Date(payment.createdAt))}",
                style = MaterialTheme.typography.bodySmall,
                color = textMutedLight
            )
        }
    }
}
