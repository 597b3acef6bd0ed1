/*
 * Drives each admin screen in Robolectric through its Compose UI, then reads the repositories in
 * RepositoryProvider to check that the change reached the data the student side reads. Each test
 * mounts one screen with show, which builds an AdminViewModel that the test can also inspect.
 * Helpers find text fields by their label, wait for text to appear, and delete a card by the
 * Delete icon next to its title. Several tests delete what they add, so later reads of the same
 * repositories see the demo data again. Repository state is read with now, which takes a Flow's
 * first emission.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.zalnoza.app.data.model.Enrollment
import com.zalnoza.app.data.repository.RepositoryProvider
import com.zalnoza.app.data.seeder.DemoDataSeeder
import com.zalnoza.app.ui.theme.CairoEducationTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

// Each job of the admin area through its screen, the admin view model and the shared repositories
// that the student screens read.
@RunWith(RobolectricTestRunner::class)
class AdminTest {
    /**
     * Compose rule with no activity type, so each test composes its own screen with setContent.
     */
    @get:Rule
    val rule = createComposeRule()

    /**
     * Builds the view model before composing, so the test holds the same instance the screen
     * renders. It then waits for idle, so pending work has settled before any assertion reads
     * uiState.
     */
    private fun show(content: @Composable (AdminViewModel) -> Unit): AdminViewModel {
        val vm = AdminViewModel()
        rule.setContent { CairoEducationTheme { content(vm) } }
        rule.waitForIdle()
        return vm
    }

    /**
     * Finds the editable field whose text semantics contain the label, so each form field must
     * expose its label as text for the lookup to succeed.
     */
    private fun type(label: String, value: String) =
        rule.onNode(hasSetTextAction() and hasText(label)).performTextInput(value)

    /**
     * Substring match over all nodes, so a title counts as shown even when it is part of a longer
     * line of text.
     */
    private fun shown(text: String) =
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Fails the test if the text has not appeared within five seconds.
     */
    private fun waitFor(text: String) = rule.waitUntil(5_000) { shown(text) }

    /**
     * Picks the Delete icon whose sibling carries the title and scrolls to it in case the card is
     * off screen. It then waits until no node shows the title, which also shows that the list
     * reloaded after the delete.
     */
    private fun deleteCard(title: String) {
        rule.onNode(hasContentDescription("Delete") and hasAnySibling(hasText(title, substring = true))).performScrollTo().performClick()
        rule.waitUntil(5_000) { !shown(title) }
    }

    /**
     * Blocks on the first value the Flow emits, so it reads the current state rather than waiting
     * for a later change.
     */
    private fun <T> now(flow: Flow<T>): T = runBlocking { flow.first() }

    @Test
    fun dashboardShowsCountsAndSeedsDemoContent() {
        // Ten no-op navigation callbacks; only the view model argument matters here.
        val vm = show { AdminDashboardScreen({}, {}, {}, {}, {}, {}, {}, {}, {}, {}, it) }
        // Removing one demo job first gives seeding something to restore. The checks below expect
        // the count to rise by exactly one, for example from 5 to 6.
        vm.deleteJob(DemoDataSeeder.jobUpdates.first().id)
        rule.waitForIdle()
        val before = vm.uiState.value.stats.totalJobUpdates
        // The stat card is found by its number next to the Job Updates label, which ties the
        // figure on screen to uiState.
        rule.onNode(hasText("$before") and hasAnySibling(hasText("Job Updates"))).assertExists()
        // The seed button sits below the stats, so the scrollable container is scrolled until the
        // button is composed.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Seed Demo Content"))
        rule.onNodeWithText("Seed Demo Content").performClick()
        waitFor("Demo content seeded successfully!")
        assertEquals(before + 1, vm.uiState.value.stats.totalJobUpdates)
        // The view model's count and the repository's list size must agree after seeding.
        assertEquals(now(RepositoryProvider.jobRepository.getJobUpdates()).size, before + 1)
        rule.onNode(hasText("${before + 1}") and hasAnySibling(hasText("Job Updates"))).assertExists()
    }

    @Test
    fun addAndDeleteJobUpdate() {
        show { AdminJobsScreen({}, it) }
        rule.onNodeWithContentDescription("Add").performClick()
        type("Job Title", "Admin Test Job")
        type("Department", "Test Board")
        rule.onNodeWithText("Save").performClick()
        waitFor("Admin Test Job")
        // Checks that both typed fields reached the repository, not only the title shown on the
        // card.
        assertTrue(now(RepositoryProvider.jobRepository.getJobUpdates()).any { it.title == "Admin Test Job" && it.department == "Test Board" })
        deleteCard("Admin Test Job")
        assertFalse(now(RepositoryProvider.jobRepository.getJobUpdates()).any { it.title == "Admin Test Job" })
    }

    @Test
    fun addCourseOpenItsLessonsAndDeleteIt() {
        // Captures the id passed to the lessons callback, so the test can see which course the
        // button targets.
        var lessonsOf: String? = null
        show { AdminCoursesScreen({}, { id -> lessonsOf = id }, it) }
        rule.onNodeWithContentDescription("Add").performClick()
        type("Course Title", "Admin Test Course")
        type("Price", "450")
        rule.onNodeWithText("Save").performClick()
        waitFor("Admin Test Course")
        val course = now(RepositoryProvider.courseRepository.getCourses()).first { it.title == "Admin Test Course" }
        // The Price text 450 must be parsed to the Double 450.0.
        assertEquals(450.0, course.price, 0.0)
        // The test expects the new course to be listed first, so the first Lessons button belongs
        // to it; the id check confirms this.
        rule.onAllNodesWithText("Lessons").onFirst().performClick()
        assertEquals(course.id, lessonsOf)
        deleteCard("Admin Test Course")
        assertFalse(now(RepositoryProvider.courseRepository.getCourses()).any { it.id == course.id })
    }

    @Test
    fun listAddAndDeleteLessons() {
        // The first demo course and its current lessons serve as the baseline.
        val courseId = now(RepositoryProvider.courseRepository.getCourses()).first().id
        val existing = now(RepositoryProvider.courseRepository.getLessons(courseId))
        // This screen takes the course id and a back callback with no view model argument, so show
        // is not used.
        rule.setContent { CairoEducationTheme { AdminLessonsScreen(courseId, {}) } }
        waitFor(existing.first().title)
        rule.onNodeWithContentDescription("Add").performClick()
        type("Lesson Title", "Admin Test Lesson")
        rule.onNodeWithText("Save").performClick()
        // The scroll also acts as the wait: performScrollToNode fails if the new lesson never
        // appears in the list.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Admin Test Lesson", substring = true))
        assertTrue(now(RepositoryProvider.courseRepository.getLessons(courseId)).any { it.title == "Admin Test Lesson" })
        deleteCard("Admin Test Lesson")
        // Comparing the id lists in order confirms that only the added lesson was removed and the
        // others kept their order.
        assertEquals(existing.map { it.id }, now(RepositoryProvider.courseRepository.getLessons(courseId)).map { it.id })
    }

    @Test
    fun addFreePdfAndDeleteIt() {
        show { AdminPdfsScreen({}, it) }
        rule.onNodeWithContentDescription("Add").performClick()
        type("PDF Title", "Admin Test PDF")
        type("Price", "80")
        type("Pages", "12")
        // onNode requires exactly one toggleable node on the form. Turning it on must mark the PDF
        // free and store a price of 0.0 despite the typed 80, while the page count 12 is kept.
        rule.onNode(isToggleable()).performScrollTo().performClick()
        rule.onNodeWithText("Save").performClick()
        waitFor("Admin Test PDF")
        val pdf = now(RepositoryProvider.pdfRepository.getPdfs()).first { it.title == "Admin Test PDF" }
        assertTrue(pdf.isFree)
        assertEquals(0.0, pdf.price, 0.0)
        assertEquals(12, pdf.pageCount)
        deleteCard("Admin Test PDF")
        assertFalse(now(RepositoryProvider.pdfRepository.getPdfs()).any { it.title == "Admin Test PDF" })
    }

    @Test
    fun addAndDeleteBook() {
        show { AdminBooksScreen({}, it) }
        rule.onNodeWithContentDescription("Add").performClick()
        type("Book Title", "Admin Test Book")
        type("Author", "A. Writer")
        type("Price", "199")
        rule.onNodeWithText("Save").performClick()
        waitFor("Admin Test Book")
        assertTrue(now(RepositoryProvider.bookRepository.getBooks()).any { it.title == "Admin Test Book" && it.price == 199.0 })
        deleteCard("Admin Test Book")
        assertFalse(now(RepositoryProvider.bookRepository.getBooks()).any { it.title == "Admin Test Book" })
    }

    @Test
    fun addBatch() {
        show { AdminBatchesScreen({}, it) }
        rule.onNodeWithContentDescription("Add").performClick()
        type("Batch Name", "Admin Test Batch")
        rule.onNodeWithText("Save").performClick()
        // No waitFor here; the scroll below fails the test if the new batch never shows in the
        // list.
        rule.waitForIdle()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Admin Test Batch"))
        assertTrue(now(RepositoryProvider.batchRepository.getAllBatches()).any { it.name == "Admin Test Batch" })
    }

    @Test
    fun addMockTestWithTypedMarksAndDeleteIt() {
        show { AdminTestsScreen({}, it) }
        rule.onNodeWithContentDescription("Add").performClick()
        type("Test Title", "Admin Test Mock")
        type("Total Marks", "40")
        type("Passing Marks", "16")
        // Negative marking is fractional and must be stored as 0.25.
        type("Negative Marking", "0.25")
        type("Question Count", "20")
        rule.onNodeWithText("Save").performClick()
        waitFor("Admin Test Mock")
        val test = now(RepositoryProvider.testRepository.getTests()).first { it.title == "Admin Test Mock" }
        assertEquals(40, test.totalMarks)
        assertEquals(16, test.passingMarks)
        assertEquals(0.25, test.negativeMarkingPerQuestion, 0.0)
        // Marks per question is derived, not typed: 40 total marks over 20 questions gives 2.0.
        assertEquals(2.0, test.marksPerQuestion, 0.0)
        deleteCard("Admin Test Mock")
        assertFalse(now(RepositoryProvider.testRepository.getTests()).any { it.id == test.id })
    }

    @Test
    fun blockAndUnblockStudent() {
        val vm = show { AdminStudentsScreen({}, it) }
        // Keeps the first student's id, so the repository can be checked for that same record
        // after the UI acts on it.
        val id = vm.uiState.value.students.first().id
        // Blocking must show the BLOCKED badge and set isActive to false. Unblocking then restores
        // isActive to true.
        rule.onAllNodesWithText("Block").onFirst().performScrollTo().performClick()
        waitFor("BLOCKED")
        assertFalse(now(RepositoryProvider.adminRepository.getAllStudents()).first { it.id == id }.isActive)
        rule.onAllNodesWithText("Unblock").onFirst().performScrollTo().performClick()
        rule.waitUntil(5_000) { !shown("BLOCKED") }
        assertTrue(now(RepositoryProvider.adminRepository.getAllStudents()).first { it.id == id }.isActive)
    }

    @Test
    fun grantStudentManualCourseAccess() {
        val vm = show { AdminStudentsScreen({}, it) }
        val student = vm.uiState.value.students.first()
        val course = vm.uiState.value.courses.first()
        // Opens the manual access dialog for the first student. The first selectable entry is
        // expected to be uiState's first course, as the toast text and the enrollment check
        // assume.
        rule.onAllNodesWithText("Habilitar curso manual").onFirst().performClick()
        rule.onAllNodes(isSelectable()).onFirst().performClick()
        rule.onNodeWithText("Grant Access").performClick()
        waitFor("Access granted for ${course.title}.")
        val enrollments = now(RepositoryProvider.batchRepository.getUserEnrollments(student.id))
        // Access must be stored as an enrollment of that student for that course, marked as
        // granted by the admin.
        assertTrue(enrollments.any { it.resourceId == course.id && it.grantedBy == Enrollment.GRANTED_ADMIN })
    }

    @Test
    fun markOrderShippedThenDelivered() {
        val vm = show { AdminOrdersScreen({}, it) }
        val order = vm.uiState.value.orders.first()
        // Each status button moves the first order one step on. The card shows the status in upper
        // case, while the repository stores it in lower case, as the final check expects.
        rule.onAllNodesWithText("Mark Shipped").onFirst().performClick()
        waitFor("Status: SHIPPED")
        rule.onAllNodesWithText("Mark Delivered").onFirst().performClick()
        waitFor("Status: DELIVERED")
        // Reads the order back through the buyer's own order list.
        val mine = now(RepositoryProvider.orderRepository.getUserOrders(order.userId))
        assertEquals("delivered", mine.first { it.id == order.id }.status)
    }

    @Test
    fun paymentsShowAmountStatusItemStudentAndDate() {
        show { AdminPaymentsScreen({}, it) }
        val payment = now(RepositoryProvider.paymentRepository.getAllPayments()).first()
        // The amount is shown as a whole number, so an amount of 499.0 appears as ₹499.
        waitFor("₹${payment.amount.toInt()}")
        assertTrue(shown(payment.status.uppercase()))
        assertTrue(shown(payment.itemTitle))
        assertTrue(shown("Student: ${payment.userEmail}"))
        // Only the Date: label is checked, not a formatted date.
        assertTrue(shown("Date: "))
    }

    @Test
    fun sendNotificationNeedsTitleAndMessageThenBroadcasts() {
        // Set by the back callback, which the screen calls only after a send succeeds.
        var left = false
        show { AdminSendNotificationScreen({ left = true }, it) }
        rule.onNodeWithText("Send Global Priority Notification").performClick()
        // With both fields empty, the screen only shows a toast and stays open.
        assertEquals("Please enter title and message", ShadowToast.getTextOfLatestToast())
        assertFalse(left)
        type("Notification Title", "Admin Test Notice")
        type("Notification Message Body", "Exam dates are out.")
        rule.onNodeWithText("Send Global Priority Notification").performClick()
        rule.waitForIdle()
        assertTrue(left)
        // The test expects the newest notification to come first in the repository's list.
        val latest = now(RepositoryProvider.notificationRepository.getNotifications()).first()
        assertEquals("Admin Test Notice", latest.title)
        assertEquals("Exam dates are out.", latest.message)
    }
}
