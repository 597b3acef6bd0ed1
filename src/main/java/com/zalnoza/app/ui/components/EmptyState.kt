/*
 * Shows a centered placeholder: a muted inbox icon above a bold title and a smaller message,
 * spaced 6 dp apart. The caller's modifier is applied before fillMaxWidth, so it can add padding
 * or offset while the column still spans the available width.
 */
package com.zalnoza.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnoza.app.ui.theme.TextPrimaryLight
import com.zalnoza.app.ui.theme.TextSecondaryLight
import com.zalnoza.app.ui.theme.textMutedLight

/** Placeholder for a list or section with nothing to show. */
@Composable
fun EmptyState(title: String, message: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The icon has no content description, so accessibility services read only the title and
        // message.
        Icon(Icons.Default.Inbox, contentDescription = null, tint = textMutedLight, modifier = Modifier.size(40.dp))
        Text(title, fontWeight = FontWeight.Bold, fontSize = 16.sp, color = TextPrimaryLight, textAlign = TextAlign.Center)
        Text(message, fontSize = 13.sp, color = TextSecondaryLight, textAlign = TextAlign.Center)
    }
}
