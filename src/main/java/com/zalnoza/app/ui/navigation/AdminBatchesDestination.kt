/*
 * Shows the admin batches screen as a navigation destination and sends its back action to pop the
 * top entry off the shared controller's back stack.
 */
package com.zalnoza.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalnoza.app.ui.screens.admin.AdminBatchesScreen

internal class AdminBatchesDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry) {
        AdminBatchesScreen(onBack = { navController.popBackStack() })
    }
}
