/*
 * Shows the inside of a book-order confirm button: a small white spinner while an order is being
 * placed, otherwise a check icon, a gap and a bold label. The caller owns the shared MutableState
 * and flips it, and reading its value here makes Compose redraw this content when it changes.
 */
package com.zalnoza.app.ui.screens.books

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class OrderBookButtonContent(
    private val isPlacingOrder: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        with(scope) {
            // The children are emitted into the caller's Row, so the icon, spacer and text line up
            // horizontally.
            if (isPlacingOrder.value) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White)
            } else {
                // A null content description leaves the icon unannounced to accessibility
                // services, so the label carries the meaning.
                Icon(Icons.Default.CheckCircle, null)
                Spacer(modifier = Modifier.width(8.dp))
                Text("Confirm Book Order (Cash / Online)", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
