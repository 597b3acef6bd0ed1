/*
 * Wraps a back-stack pop as a plain function value and discards the Boolean result of
 * popBackStack.
 */
package com.zalnoza.app.ui.navigation

import androidx.navigation.NavHostController

internal class PopBackStackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() { navController.popBackStack() }
}
