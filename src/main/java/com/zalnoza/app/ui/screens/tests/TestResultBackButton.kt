/*
 * A close-icon button that calls onNavigateBack directly when tapped; accessibility services
 * announce the icon as "Back".
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
fun TestResultBackButton(
    onNavigateBack: () -> Unit
) {
    IconButton(onClick = onNavigateBack) {
        Icon(Icons.Default.Close, contentDescription = "Back")
    }
}
