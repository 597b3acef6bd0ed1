package com.zalnoza.app.ui.theme

import androidx.compose.ui.graphics.Color

// Brand colours; navy is the one RazorpayPaymentBridge gives the checkout (#1E3A8A).
val CairoNavy = Color(0xFF1E3A8A)
val CairoBlue = Color(0xFF2563EB)
val CairoOrange = Color(0xFFEA580C)
val cairoGold = Color(0xFFD4A017)

// Status colours.
val SuccessGreen = Color(0xFF16A34A)
val ErrorRed = Color(0xFFDC2626)
val warningAmber = Color(0xFFD97706)

// Light surfaces, borders and text.
val backgroundLight = Color(0xFFF4F6FA)
val SurfaceLight = Color(0xFFFFFFFF)
val CardBorder = Color(0xFFE2E8F0)
val DividerColor = Color(0xFFE5E7EB)
val TextPrimaryLight = Color(0xFF0F172A)
val TextSecondaryLight = Color(0xFF475569)
val textMutedLight = Color(0xFF94A3B8)
