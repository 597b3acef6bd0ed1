package com.zalnoza.app.ui.screens.admin

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Clicking calls onNavigateBack directly. The button content is backArrowIcon.
 */
@Composable
internal fun AdminTestsBackButton(onNavigateBack: () -> Unit) {
    IconButton(onClick = onNavigateBack) {
        AdminTestAndPaymentScreensComposables.backArrowIcon()
    }
}
