package com.zalnoza.app.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.zalnoza.app.ui.screens.pdfs.PdfBackIconButton
import com.zalnoza.app.ui.theme.CairoNavy

/** The navy top bar with a back arrow of the screens outside the shell's main routes. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackTopBar(title: String, onNavigateBack: () -> Unit) {
    TopAppBar(
        title = { Text(title, color = Color.White) },
        navigationIcon = { PdfBackIconButton(onNavigateBack) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = CairoNavy, navigationIconContentColor = Color.White)
    )
}
