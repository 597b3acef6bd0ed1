/*
 * Draws the bottom navigation bar from a fixed five-tab list, each tab pairing a Screen route with
 * a label and an icon. A tab is selected only when its route equals the current route exactly.
 * Tapping another tab navigates with state saving and restoring, so each tab keeps its own back
 * stack.
 */
package com.zalnoza.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.zalnoza.app.ui.navigation.Screen
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.TextSecondaryLight

private class BottomTab(val screen: Screen, val label: String, val icon: ImageVector)

/**
 * List order is the bar's left-to-right order. A current route not in this list, such as a detail
 * screen, selects no tab.
 */
private val bottomTabs = listOf(
    BottomTab(Screen.Home, "Home", Icons.Default.Home),
    BottomTab(Screen.Courses, "Courses", Icons.Default.PlayCircle),
    BottomTab(Screen.Pdfs, "PDFs", Icons.Default.PictureAsPdf),
    BottomTab(Screen.Books, "Books", Icons.Default.MenuBook),
    BottomTab(Screen.Profile, "Profile", Icons.Default.Person)
)

/** The five main tabs; the one whose route is [currentRoute] is marked. */
@Composable
fun AppBottomBar(currentRoute: String?, navController: NavHostController) {
    NavigationBar(containerColor = Color.White) {
        // Tapping the tab that is already selected does nothing, so no duplicate entry is pushed.
        bottomTabs.forEach { tab ->
            NavigationBarItem(
                selected = currentRoute == tab.screen.route,
                onClick = {
                    if (currentRoute != tab.screen.route) {
                        navController.navigate(tab.screen.route) {
                            // Everything above the graph's start destination is popped, and the
                            // popped entries' state is saved for when this tab is chosen again.
                            popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                            launchSingleTop = true
                            // With launchSingleTop, the target is not stacked twice; restoreState
                            // brings back the state saved when the tab was last left.
                            restoreState = true
                        }
                    }
                },
                icon = { Icon(tab.icon, contentDescription = null) },
                label = { Text(tab.label) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = CairoNavy,
                    selectedTextColor = CairoNavy,
                    indicatorColor = CairoNavy.copy(alpha = 0.12f),
                    unselectedIconColor = TextSecondaryLight,
                    unselectedTextColor = TextSecondaryLight
                )
            )
        }
    }
}
