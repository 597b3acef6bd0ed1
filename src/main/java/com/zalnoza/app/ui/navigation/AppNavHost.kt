package com.zalnoza.app.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import com.zalnoza.app.ui.components.AppBottomBar
import com.zalnoza.app.ui.components.AppTopBar
import com.zalnoza.app.ui.screens.home.HomeScreen

@Composable
fun AppNavHost(
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    // Collected as state so the bars and title recompose whenever the destination changes. The
    // route is null until the graph is set, which hides both bars.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestinationRoute = navBackStackEntry?.destination?.route

    // These are the primary routes where the top and bottom bars are shown
    val mainRoutes = listOf(
        Screen.Home.route,
        Screen.Courses.route,
        Screen.Pdfs.route,
        Screen.Books.route,
        Screen.Profile.route
    )

    // The route is compared as the registered route string, so a route that carries arguments
    // never matches. Null never matches either.
    val showBottomBar = mainRoutes.contains(currentDestinationRoute)
    val showTopBar = mainRoutes.contains(currentDestinationRoute)

    // The padding from the Scaffold is applied to the NavHost so screens are not drawn under the
    // bars. When the bars are hidden, that padding shrinks to match.
    Scaffold(
        modifier = modifier,
        topBar = {
            if (showTopBar) {
                AppTopBar(
                    title = when (currentDestinationRoute) {
                        // Home has no case of its own and takes the else title.
                        Screen.Courses.route -> "Online Courses"
                        Screen.Pdfs.route -> "Study PDFs & Notes"
                        Screen.Books.route -> "Cairo Bookstore"
                        Screen.Profile.route -> "Student Profile"
                        else -> "Cairo Education"
                    },
                    showBackButton = false,
                    notificationCount = 2,
                    onNotificationClick = {
                        navController.navigate(Screen.Notifications.route)
                    },
                    onProfileClick = {
                        navController.navigate(Screen.Profile.route)
                    }
                )
            }
        },
        bottomBar = {
            if (showBottomBar) {
                // The current route is passed so the bar can mark the selected tab.
                AppBottomBar(currentDestinationRoute, navController)
            }
        }
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = Screen.Home.route,
            modifier = Modifier.padding(innerPadding)
        ) {
            // Home is also the start destination, so it is the first entry on the back stack.
            composable(route = Screen.Home.route) {
                HomeScreen(
                    onJobClick = { jobId ->
                        navController.navigate(Screen.JobDetail.createRoute(jobId))
                    },
                    onCategoryClick = { catId ->
                        navController.navigate(Screen.JobsAll.createRoute(catId))
                    },
                    onCourseClick = { courseId ->
                        navController.navigate(Screen.CourseDetail.createRoute(courseId))
                    },
                    onSeeAllCoursesClick = {
                        navController.navigate(Screen.Courses.route)
                    },
                    onSeeAllTestsClick = {
                        navController.navigate(Screen.TestList.route)
                    },
                    onTestClick = { testId ->
                        navController.navigate(Screen.TestTaking.createRoute(testId))
                    },
                    onPdfClick = { pdfId ->
                        navController.navigate(Screen.PdfViewer.createRoute(pdfId))
                    },
                    onBookClick = { bookId ->
                        navController.navigate(Screen.BookDetail.createRoute(bookId))
                    },
                    onSeeAllPdfsClick = {
                        navController.navigate(Screen.Pdfs.route)
                    },
                    onSeeAllBooksClick = {
                        navController.navigate(Screen.Books.route)
                    }
                )
            }

        }
    }
}
