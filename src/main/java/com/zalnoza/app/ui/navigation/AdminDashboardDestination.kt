/*
 * Shows the admin dashboard as the hub destination, where each of its ten callbacks pushes a fixed
 * admin route onto the shared controller's back stack, so those screens' back actions return here.
 */
package com.zalnoza.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalnoza.app.ui.screens.admin.AdminDashboardScreen

internal class AdminDashboardDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry) {
    // The dashboard gets no back callback, and every route here is a constant without arguments;
    // purchase approval opens the payments route rather than one named for purchases.
    AdminDashboardScreen(
        onApprovePurchases = { navController.navigate(Screen.AdminPayments.route) },
        onNavigateJobs = { navController.navigate(Screen.AdminJobs.route) },
        onNavigateCourses = { navController.navigate(Screen.AdminCourses.route) },
        onNavigatePdfs = { navController.navigate(Screen.AdminPdfs.route) },
        onNavigateBooks = { navController.navigate(Screen.AdminBooks.route) },
        onNavigateBatches = { navController.navigate(Screen.AdminBatches.route) },
        onNavigateStudents = { navController.navigate(Screen.AdminStudents.route) },
        onNavigateOrders = { navController.navigate(Screen.AdminOrders.route) },
        onSendNotification = { navController.navigate(Screen.AdminSendNotification.route) },
        onNavigateTests = { navController.navigate(Screen.AdminTests.route) }
    )
}
}
