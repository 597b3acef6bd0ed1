/*
 * Renders the action row under a PDF material. If canRead is true, one full-width navy button
 * opens the item through OpenPdfExternalAction. Otherwise a price column sits beside an orange
 * unlock button wired to UnlockPdfAction. That path hands the view model a callback that writes
 * true into isUnlocked, and in this file it is the only use of that caller-held state.
 */
package com.zalnoza.app.ui.screens.pdfs

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalnoza.app.data.model.PdfMaterial
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.TextSecondaryLight

@Composable
fun PdfPurchaseContent(
    canRead: Boolean,
    context: Context,
    item: PdfMaterial,
    viewModel: PdfViewModel,
    isUnlocked: MutableState<Boolean>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (canRead) {
            Button(
                onClick = OpenPdfExternalAction(context, item),
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = CairoNavy)
            ) {
                Text(text = "Open PDF in Browser")
            }
        } else {
            // Price shown until the material is unlocked
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "₹${item.price.toInt()}",
                    color = CairoOrange,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = "One-time digital access",
                    color = TextSecondaryLight,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Button(
                onClick = UnlockPdfAction(viewModel, item, context, isUnlocked),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = CairoOrange)
            ) {
                Text(text = "Unlock Material")
            }
        }
    }
}
