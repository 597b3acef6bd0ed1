/*
 * Draws a back-arrow icon button that runs the supplied callback on tap. The auto-mirrored arrow
 * flips direction in right-to-left layouts, and accessibility services read the Back description
 * aloud.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class NavigateBackButtonContent(private val onNavigateBack: Function0<Unit>) {
    @Composable
    fun invoke() {
        IconButton(onClick = onNavigateBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
    }
}
