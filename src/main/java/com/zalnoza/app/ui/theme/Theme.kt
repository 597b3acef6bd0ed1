/*
 * Builds the app's one light Material 3 colour scheme from the brand, status and neutral colours
 * and hands it to MaterialTheme, so any screen wrapped in CairoEducationTheme reads these colours
 * through MaterialTheme.colorScheme.
 */
package com.zalnoza.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Colour roles not named here keep the lightColorScheme defaults.
 */
private val CairoLightColors = lightColorScheme(
    primary = CairoNavy,
    onPrimary = Color.White,
    secondary = CairoOrange,
    onSecondary = Color.White,
    tertiary = CairoBlue,
    background = backgroundLight,
    onBackground = TextPrimaryLight,
    surface = SurfaceLight,
    onSurface = TextPrimaryLight,
    onSurfaceVariant = TextSecondaryLight,
    outline = CardBorder,
    outlineVariant = DividerColor,
    error = ErrorRed
)

@Composable
fun CairoEducationTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = CairoLightColors, content = content)
}
