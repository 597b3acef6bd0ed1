/*
 * A Compose back button wrapped in a callable object: invoking it draws a white arrow icon, and a
 * click runs the navigation callback given at construction.
 */
package com.zalnoza.app.ui.screens.jobs

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class BackIconButton(private val onNavigateBack: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = onNavigateBack) {
            Icon(Icons.Default.ArrowBack, contentDescription = "رجوع", tint = Color.White)
        }
    }}
