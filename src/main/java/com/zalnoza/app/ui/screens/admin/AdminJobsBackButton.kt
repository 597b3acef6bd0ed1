/*
 * Back icon button that forwards clicks unchanged to the navigation callback it receives.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
fun AdminJobsBackButton(onNavigateBack: () -> Unit) {
    IconButton(onClick = onNavigateBack) {
        // A null content description gives screen readers no label for this icon.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }
}
