package com.zalnoza.app.ui.screens.admin

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

// ── Data holder for a single stat tile ───────────────────────────────────────

data class StatItem(
    val title     : String,
    val count     : Int,
    val icon      : ImageVector,
    val color     : Color
)
