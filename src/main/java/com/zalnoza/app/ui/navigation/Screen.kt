/*
 * Defines every navigation destination as a singleton object that carries its route pattern. A
 * pattern with braces, such as {jobId}, declares an argument, and the matching createRoute fills
 * that slot to give a concrete route. Graph registration would use route, while navigation calls
 * use createRoute output, so each object's two strings must keep the same shape.
 */
package com.zalnoza.app.ui.navigation

sealed class Screen(val route: String) {
    // Main screens
    object Home : Screen("home")
    object Courses : Screen("courses")
    object Pdfs : Screen("pdfs")
    object Profile : Screen("profile")
    
    object Books : Screen("books")
    /**
     * The category is a query argument rather than a path segment: createRoute() with the default
     * gives "jobs_all?category=" with an empty value, while createRoute("5") gives
     * "jobs_all?category=5".
     */
    object JobsAll : Screen("jobs_all?category={categoryId}") {
        fun createRoute(categoryId: String = "") = "jobs_all?category=$categoryId"
    }
    object MyCourses : Screen("my_courses")
    object MyOrders : Screen("my_orders")
    object Notifications : Screen("notifications")
    object TestList : Screen("test_list")
    
    // Detail screens
    object JobDetail : Screen("job_detail/{jobId}") {
        /**
         * For example, createRoute("42") yields "job_detail/42", which matches the {jobId} slot in
         * the pattern above.
         */
        fun createRoute(jobId: String) = "job_detail/$jobId"
    }
    object CourseDetail : Screen("course_detail/{courseId}") {
        fun createRoute(courseId: String) = "course_detail/$courseId"
    }
    object PdfViewer : Screen("pdf_viewer/{pdfId}") {
        fun createRoute(pdfId: String) = "pdf_viewer/$pdfId"
    }
    object BookDetail : Screen("book_detail/{bookId}") {
        fun createRoute(bookId: String) = "book_detail/$bookId"
    }
    object OrderBook : Screen("order_book/{bookId}") {
        fun createRoute(bookId: String) = "order_book/$bookId"
    }
    object TestTaking : Screen("test_taking/{testId}") {
        fun createRoute(testId: String) = "test_taking/$testId"
    }
    
    // Lesson player
    object LessonPlayer : Screen("lesson_player/{courseId}/{lessonId}") {
        /**
         * Values fill the two segments in order, so createRoute("c1", "l3") yields
         * "lesson_player/c1/l3", and swapping the arguments swaps the ids.
         */
        fun createRoute(courseId: String, lessonId: String) = "lesson_player/$courseId/$lessonId"
    }
    
    // Auth
    object Login : Screen("login")
    object Register : Screen("register")
    object ForgotPassword : Screen("forgot_password")
    
    // Admin
    object AdminDashboard : Screen("admin_dashboard")
    object AdminJobs : Screen("admin_jobs")
    object AdminCourses : Screen("admin_courses")
    object AdminPdfs : Screen("admin_pdfs")
    object AdminBooks : Screen("admin_books")
    object AdminBatches : Screen("admin_batches")
    object AdminStudents : Screen("admin_students")
    object AdminOrders : Screen("admin_orders")
    object AdminPayments : Screen("admin_payments")
    object AdminTests : Screen("admin_tests")
    object AdminLessons : Screen("admin_lessons/{courseId}") {
        fun createRoute(courseId: String) = "admin_lessons/$courseId"
    }
    object AdminSendNotification : Screen("admin_send_notification")
}
