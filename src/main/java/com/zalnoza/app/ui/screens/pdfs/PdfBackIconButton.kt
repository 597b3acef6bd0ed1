/*
 * Shows a back-arrow icon button whose click goes straight to onNavigateBack.
 */
package com.zalnoza.app.ui.screens.pdfs

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun PdfBackIconButton(
    onNavigateBack: () -> Unit
) {
    IconButton(
        onClick = onNavigateBack
    ) {
        // The AutoMirrored arrow flips in right-to-left layouts, and "Back" is what screen readers
        // announce.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back"
        )
    }
}
