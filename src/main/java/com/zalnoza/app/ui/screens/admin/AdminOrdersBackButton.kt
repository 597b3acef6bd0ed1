/*
 * Renders an icon button that runs the supplied navigate-back callback on click, using the shared
 * back-arrow icon from AdminTestAndPaymentScreensComposables as its content.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class AdminOrdersBackButton(private val onNavigateBack: () -> Unit) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = onNavigateBack,
            content = AdminTestAndPaymentScreensComposables.backArrowIcon
        )
    }
}
