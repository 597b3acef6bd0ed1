/*
 * Shows a full-screen loading indicator: a navy spinner above a message, with both centered.
 */
package com.zalnoza.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.TextSecondaryLight

/** Full-size spinner with a line of text, shown while a screen's data loads. */
@Composable
fun LoadingView(message: String = "Loading...") {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
    ) {
        CircularProgressIndicator(color = CairoNavy)
        Text(message, color = TextSecondaryLight)
    }
}
