package com.zalnoza.app.ui.navigation

import androidx.navigation.NavHostController

/**
 * Fits any () -> Unit slot; the popBackStack result is discarded.
 */
internal class AppNavHost38Back(private val navController: NavHostController) : () -> Unit {
    override fun invoke() { navController.popBackStack() }
}
