/*
 * Draws a back-arrow icon button that calls the navigation callback it is given, with "Back" as
 * its accessibility description.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun AdminStudentsBackButton(onNavigateBack: () -> Unit) {
    IconButton(onClick = onNavigateBack) {
        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
    }
}
