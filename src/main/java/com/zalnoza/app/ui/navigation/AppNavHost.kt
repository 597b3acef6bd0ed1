/*
 * Builds the app's single navigation graph inside a Scaffold and decides, from the current
 * back-stack entry, whether the shared top and bottom bars appear. The current route is read as
 * Compose state, so every navigation recomposes this function and re-checks bar visibility and the
 * title. Each destination reads its ids from the route arguments, falling back to an empty string.
 * Its callbacks either push a new route on navController or reuse one shared back action. Retaking
 * a test and switching lessons replace their own entry instead of stacking, and a successful
 * registration unwinds past login.
 */
package com.zalnoza.app.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.navArgument
import com.zalnoza.app.ui.components.AppBottomBar
import com.zalnoza.app.ui.components.AppTopBar
import com.zalnoza.app.ui.screens.admin.AdminLessonsScreen
import com.zalnoza.app.ui.screens.admin.AdminPaymentsScreen
import com.zalnoza.app.ui.screens.admin.AdminSendNotificationScreen
import com.zalnoza.app.ui.screens.admin.AdminTestsScreen
import com.zalnoza.app.ui.screens.auth.ForgotPasswordScreen
import com.zalnoza.app.ui.screens.auth.LoginScreen
import com.zalnoza.app.ui.screens.auth.RegisterScreen
import com.zalnoza.app.ui.screens.books.BookDetailScreen
import com.zalnoza.app.ui.screens.books.BookListScreen
import com.zalnoza.app.ui.screens.books.MyOrdersScreen
import com.zalnoza.app.ui.screens.books.OrderBookScreen
import com.zalnoza.app.ui.screens.courses.CourseDetailScreen
import com.zalnoza.app.ui.screens.courses.CourseListScreen
import com.zalnoza.app.ui.screens.courses.LessonPlayerScreen
import com.zalnoza.app.ui.screens.home.HomeScreen
import com.zalnoza.app.ui.screens.jobs.JobDetailScreen
import com.zalnoza.app.ui.screens.jobs.JobsListScreen
import com.zalnoza.app.ui.screens.notifications.NotificationsScreen
import com.zalnoza.app.ui.screens.pdfs.PdfListScreen
import com.zalnoza.app.ui.screens.pdfs.PdfViewerScreen
import com.zalnoza.app.ui.screens.profile.MyCoursesScreen
import com.zalnoza.app.ui.screens.profile.ProfileScreen
import com.zalnoza.app.ui.screens.tests.TestListScreen
import com.zalnoza.app.ui.screens.tests.TestTakingScreen

/**
 * navController is both the controller the NavHost drives and the target of every callback. The
 * back action is remembered per controller instance, so passing a different controller rebuilds
 * it.
 */
@Composable
fun AppNavHost(
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    // currentBackStackEntryAsState updates on each navigation, and reading it here makes the whole
    // Scaffold recompose. The entry is null before the graph has a destination, which gives a null
    // route below.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // destination.route is the route string the destination was registered with, not the path with
    // arguments filled in. That is why comparing it against Screen.*.route values works, even for
    // parameterised screens.
    val currentDestinationRoute = navBackStackEntry?.destination?.route

    // These are the primary routes where the top and bottom bars are shown
    val mainRoutes = listOf(
        Screen.Home.route,
        Screen.Courses.route,
        Screen.Pdfs.route,
        Screen.Books.route,
        Screen.Profile.route
    )

    // Both bars use the same test, so a route shows both bars or neither. A null route is never in
    // mainRoutes, so no bars are drawn until an entry exists.
    val showBottomBar = mainRoutes.contains(currentDestinationRoute)
    val showTopBar = mainRoutes.contains(currentDestinationRoute)
    // Every screen outside mainRoutes draws its own back arrow; they all pop one entry.
    val back = remember(navController) { PopBackStackAction(navController) }

    Scaffold(
        modifier = modifier,
        topBar = {
            if (showTopBar) {
                // The title is picked per main route. Home has no branch of its own and falls
                // through to the else title.
                AppTopBar(
                    title = when (currentDestinationRoute) {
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
                // This runs only when the route matched mainRoutes, so the route passed here is
                // never null.
                AppBottomBar(currentDestinationRoute, navController)
            }
        }
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = Screen.Home.route,
            modifier = Modifier.padding(innerPadding)
        ) {
            // Home is the start destination and therefore the bottom of the back stack. Each
            // callback fills its id into the target's route through that Screen's createRoute and
            // pushes it on top.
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
            // The list screens hand the clicked id (it) straight into the matching detail route.
            composable(Screen.Courses.route) {
                CourseListScreen(onCourseClick = { navController.navigate(Screen.CourseDetail.createRoute(it)) })
            }
            composable(Screen.Pdfs.route) {
                PdfListScreen(onPdfClick = { navController.navigate(Screen.PdfViewer.createRoute(it)) })
            }
            composable(Screen.Books.route) {
                BookListScreen(onBookClick = { navController.navigate(Screen.BookDetail.createRoute(it)) })
            }
            // Profile is the only shown entry point to Login and the admin dashboard. Login pops
            // itself on success, so the user lands back here.
            composable(Screen.Profile.route) {
                ProfileScreen(
                    onNavigateToLogin = { navController.navigate(Screen.Login.route) },
                    onNavigateToMyCourses = { navController.navigate(Screen.MyCourses.route) },
                    onNavigateToMyOrders = { navController.navigate(Screen.MyOrders.route) },
                    onNavigateToAdmin = { navController.navigate(Screen.AdminDashboard.route) }
                )
            }
            // categoryId has a default of "", so this route can be opened without a category. The
            // ?: "" additionally covers a missing arguments bundle. Home's onCategoryClick is the
            // shown caller that supplies a category.
            composable(
                Screen.JobsAll.route,
                arguments = listOf(navArgument("categoryId") { type = NavType.StringType; defaultValue = "" })
            ) { entry ->
                JobsListScreen(
                    categoryId = entry.arguments?.getString("categoryId") ?: "",
                    onNavigateBack = back,
                    onJobClick = { navController.navigate(Screen.JobDetail.createRoute(it)) }
                )
            }
            // These argument-free screens need nothing but the shared back action.
            composable(Screen.MyCourses.route) { MyCoursesScreen(onNavigateBack = back) }
            composable(Screen.MyOrders.route) { MyOrdersScreen(onNavigateBack = back) }
            composable(Screen.Notifications.route) { NotificationsScreen(onNavigateBack = back) }
            composable(Screen.TestList.route) {
                TestListScreen(
                    onNavigateBack = back,
                    onStartTest = { navController.navigate(Screen.TestTaking.createRoute(it)) }
                )
            }
            // jobId has no default, so any navigation here must supply it. The ?: "" only guards
            // against a null bundle.
            composable(
                Screen.JobDetail.route,
                arguments = listOf(navArgument("jobId") { type = NavType.StringType })
            ) { entry ->
                JobDetailScreen(jobId = entry.arguments?.getString("jobId") ?: "", onNavigateBack = back)
            }
            // The lesson callback carries both ids, and both go into the LessonPlayer route. The
            // player can then keep the course while switching lessons.
            composable(
                Screen.CourseDetail.route,
                arguments = listOf(navArgument("courseId") { type = NavType.StringType })
            ) { entry ->
                CourseDetailScreen(
                    courseId = entry.arguments?.getString("courseId") ?: "",
                    onNavigateBack = back,
                    onNavigateToLesson = { courseId, lessonId ->
                        navController.navigate(Screen.LessonPlayer.createRoute(courseId, lessonId))
                    }
                )
            }
            // The PDF viewer is reached from both Home and the PDF list, and back returns to
            // whichever pushed it.
            composable(
                Screen.PdfViewer.route,
                arguments = listOf(navArgument("pdfId") { type = NavType.StringType })
            ) { entry ->
                PdfViewerScreen(pdfId = entry.arguments?.getString("pdfId") ?: "", onNavigateBack = back)
            }
            // Ordering pushes OrderBook on top of this detail entry, with the same bookId passed
            // on.
            composable(
                Screen.BookDetail.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType })
            ) { entry ->
                BookDetailScreen(
                    bookId = entry.arguments?.getString("bookId") ?: "",
                    onNavigateBack = back,
                    onNavigateToOrder = { navController.navigate(Screen.OrderBook.createRoute(it)) }
                )
            }
            // Placing an order and pressing back use the same action. Either way the user returns
            // one step, to the BookDetail entry that opened the order screen.
            composable(
                Screen.OrderBook.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType })
            ) { entry ->
                OrderBookScreen(
                    bookId = entry.arguments?.getString("bookId") ?: "",
                    onNavigateBack = back,
                    onOrderPlaced = back
                )
            }
            // Starting a test from the list or from Home pushes a new TestTaking entry on top of
            // that screen.
            composable(
                Screen.TestTaking.route,
                arguments = listOf(navArgument("testId") { type = NavType.StringType })
            ) { entry ->
                TestTakingScreen(
                    testId = entry.arguments?.getString("testId") ?: "",
                    onNavigateBack = back,
                    onRetakeTest = { testId ->
                        navController.navigate(Screen.TestTaking.createRoute(testId)) {
                            // popUpTo with inclusive removes the current TestTaking entry before
                            // the new attempt is pushed. Repeated retakes therefore keep a single
                            // test entry, and back returns to whatever was below the first
                            // attempt.
                            popUpTo(Screen.TestTaking.route) { inclusive = true }
                        }
                    }
                )
            }
            composable(
                Screen.LessonPlayer.route,
                arguments = listOf(
                    navArgument("courseId") { type = NavType.StringType },
                    navArgument("lessonId") { type = NavType.StringType }
                )
            ) { entry ->
                val courseId = entry.arguments?.getString("courseId") ?: ""
                // courseId is captured from this entry, so the lesson switch below stays inside
                // the same course.
                LessonPlayerScreen(
                    courseId = courseId,
                    lessonId = entry.arguments?.getString("lessonId") ?: "",
                    onNavigateBack = back,
                    onLessonClick = { lessonId ->
                        navController.navigate(Screen.LessonPlayer.createRoute(courseId, lessonId)) {
                            // Each lesson switch replaces the existing LessonPlayer entry instead
                            // of stacking. Back from any lesson then returns to the CourseDetail
                            // entry that first opened the player.
                            popUpTo(Screen.LessonPlayer.route) { inclusive = true }
                        }
                    }
                )
            }
            // Login success reuses the back action, popping Login and returning to the screen that
            // pushed it, which is Profile in the shown flow.
            composable(Screen.Login.route) {
                LoginScreen(
                    onNavigateBack = back,
                    onLoginSuccess = back,
                    onNavigateToRegister = { navController.navigate(Screen.Register.route) },
                    onNavigateToForgotPassword = { navController.navigate(Screen.ForgotPassword.route) }
                )
            }
            // Register sits on top of Login, so plain back returns to Login. If no Login entry
            // were on the stack, popBackStack(route, inclusive) would return false and pop
            // nothing.
            composable(Screen.Register.route) {
                RegisterScreen(
                    onNavigateBack = back,
                    // Back past Login to the screen that asked for it.
                    onRegisterSuccess = { navController.popBackStack(Screen.Login.route, inclusive = true) }
                )
            }
            // Forgot-password is pushed from Login and returns to it with one pop.
            composable(Screen.ForgotPassword.route) { ForgotPasswordScreen(onNavigateBack = back) }
            // Each admin destination object is built with navController and then invoked with the
            // composable's scope (this) and the back-stack entry. The object itself acts as the
            // screen content.
            composable(Screen.AdminDashboard.route) { entry -> AdminDashboardDestination(navController)(this, entry) }
            composable(Screen.AdminJobs.route) { entry -> AdminJobsDestination(navController)(this, entry) }
            composable(Screen.AdminCourses.route) { entry -> AdminCoursesDestination(navController)(this, entry) }
            composable(Screen.AdminPdfs.route) { entry -> AdminPdfsDestination(navController)(this, entry) }
            composable(Screen.AdminBooks.route) { entry -> AdminBooksDestination(navController)(this, entry) }
            composable(Screen.AdminBatches.route) { entry -> AdminBatchesDestination(navController)(this, entry) }
            composable(Screen.AdminStudents.route) { entry -> AdminStudentsDestination(navController)(this, entry) }
            composable(Screen.AdminOrders.route) { entry -> AdminOrdersDestination(navController)(this, entry) }
            // These admin screens take the same shared back action, under the parameter name
            // onBack.
            composable(Screen.AdminPayments.route) { AdminPaymentsScreen(onBack = back) }
            composable(Screen.AdminTests.route) { AdminTestsScreen(onBack = back) }
            composable(Screen.AdminSendNotification.route) { AdminSendNotificationScreen(onBack = back) }
            // AdminLessons requires a courseId argument with no default. An empty string reaches
            // the screen only if the bundle is missing.
            composable(
                Screen.AdminLessons.route,
                arguments = listOf(navArgument("courseId") { type = NavType.StringType })
            ) { entry ->
                AdminLessonsScreen(courseId = entry.arguments?.getString("courseId") ?: "", onBack = back)
            }
        }
    }
}
