/*
 * Holds the title, subtitle, icon and click handler for one admin action.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.ui.graphics.vector.ImageVector

data class AdminAction(
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
    val onClick: () -> Unit
)
