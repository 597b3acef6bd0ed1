/*
 * Renders a white back-arrow icon button that calls the supplied callback when tapped.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun BackNavigationIcon(onNavigateBack: () -> Unit) {
    IconButton(onClick = onNavigateBack) {
        // Screen readers announce this icon as "Back"; the white tint is fixed, not taken from the
        // theme.
        Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
    }
}
