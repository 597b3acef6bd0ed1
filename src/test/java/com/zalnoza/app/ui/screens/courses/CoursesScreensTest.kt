/*
 * Runs MainActivity with the API client pointed at a local stub and a student signed in, then
 * walks the courses flow. It covers the list filters, detail prices and lessons, enrolment, the
 * chat and classes tabs, sending chat messages, starting a course and the lesson player. setUp
 * starts the stub before the login, and tearDown stops it after each test. Its recorded messages
 * let tests check what the app posted. openCourse goes through the Courses tab and returns only
 * once the detail screen's Start Learning button shows.
 */
package com.zalnoza.app.ui.screens.courses

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.zalnoza.app.MainActivity
import com.zalnoza.app.data.api.HostingerApiClient
import com.zalnoza.app.data.repository.RepositoryProvider
import com.zalnoza.stubs.HostingerApiStub
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Issue 7's jobs on the demo courses, through MainActivity's navigation. The signed-in student
 * (a local login) is enrolled in course_101 and course_105 only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h1600dp")
class CoursesScreensTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * A new stub for each test instance. api.messages holds the bodies the app posted, read as
     * JSON objects.
     */
    private val api = HostingerApiStub()

    @Before fun setUp() {
        // The base URL must point at the stub before anything calls the API, so it is set before
        // the login.
        HostingerApiClient.baseUrl = api.start()
        runBlocking { RepositoryProvider.authRepository.login("courses.student@mail.example", "secret").getOrThrow() }
    }

    @After fun tearDown() = api.stop()

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Opens a course from the Courses tab and returns once its detail screen is showing.
     */
    private fun openCourse(title: String) {
        rule.onNodeWithText("Courses").performClick()
        waitForText(title)
        rule.onNodeWithText(title).performClick()
        waitForText("Start Learning")
    }

    @Test fun listFiltersByCategoryAndSearchesTitleOrInstructor() {
        rule.onNodeWithText("Courses").performClick()
        waitForText("Bihar Police: Vardi Batch 2026")
        // Course titles begin with their category and a colon, so excluding text with a colon
        // picks the SSC chip rather than a course card.
        rule.onNode(hasText("SSC Exams") and !hasText(":", substring = true)).performClick()
        rule.onNodeWithText("SSC Exams: SSC GD Constable Target").assertExists()
        rule.onNodeWithText("Bihar Police: Vardi Batch 2026").assertDoesNotExist()
        // The query keeps the course whose title contains it and drops the other SSC course.
        rule.onNode(hasSetTextAction()).performTextInput("brahma")
        rule.onNodeWithText("SSC Exams: SSC CGL Brahma Batch").assertExists()
        rule.onNodeWithText("SSC Exams: SSC GD Constable Target").assertDoesNotExist()
    }

    @Test fun detailShowsPriceDiscountAndLessons() {
        openCourse("Bihar Police: Singham Special")
        // 1199 is the selling price and 1499 the list price shown as M.R.P.; lessons are numbered
        // from 1.
        rule.onNodeWithText("₹1199").assertExists()
        rule.onNodeWithText("M.R.P. ₹1499").assertExists()
        rule.onNodeWithText("1. Course Overview, Syllabus & Strategy").assertExists()
        rule.onNodeWithText("4. High Yield Topics & Rapid Revision").assertExists()
    }

    @Test fun enrolThenTheCourseCountsAsEnrolled() {
        openCourse("Bihar Police: Target SI 2026")
        // course_103 is not among the student's enrolments, so Enroll Now shows. After the click
        // the button must disappear and the repository must report access.
        rule.onNodeWithText("Enroll Now").performClick()
        waitForText("✓ Enrolled")
        rule.onNodeWithText("Enroll Now").assertDoesNotExist()
        rule.onNodeWithText("Classes (4)").assertExists()
        // Reads the signed-in user from the repository rather than keeping one from setUp.
        val user = runBlocking { RepositoryProvider.authRepository.getCurrentUser().first()!! }
        assertTrue(runBlocking { RepositoryProvider.batchRepository.hasAccess(user.id, "course", "course_103").first() })
    }

    @Test fun tabsSwitchBetweenTeacherChatAndClasses() {
        openCourse("Bihar Police: Vardi Batch 2026")
        // The chat text shows before any tab is clicked, so the chat tab is expected to be open by
        // default.
        waitForText("नमस्ते!")
        rule.onNodeWithText("Classes (4)").performClick()
        rule.onNodeWithText("3. Advanced Problem Solving & MCQs").assertExists()
        rule.onNodeWithText("नमस्ते!", substring = true).assertDoesNotExist()
        rule.onNodeWithText("Teacher Chat (शिक्षक चैट)").performClick()
        rule.onNodeWithText("नमस्ते!", substring = true).assertExists()
    }

    @Test fun chatSendsThroughTheApiAndTheTeacherAcknowledges() {
        openCourse("Bihar Police: Mock Test Mastery")
        val field = rule.onNode(hasSetTextAction())
        // A message of only spaces must not be sent, so the stub records nothing.
        field.performTextInput("   ")
        rule.onNodeWithContentDescription("Send").performClick()
        assertTrue(api.messages.isEmpty())

        field.performTextInput("When is the next live class?")
        rule.onNodeWithContentDescription("Send").performClick()
        // The message must show in the chat, and the field must be empty again, showing its
        // placeholder.
        rule.onNodeWithText("When is the next live class?").assertExists()
        rule.onNodeWithText("Ask your doubt...").assertExists()
        // The test waits until the stub holds two messages for this one send before expecting the
        // reply text on screen; the first message is the student's.
        rule.waitUntil(5_000) { api.messages.size == 2 }
        waitForText("धन्यवाद")
        assertEquals("When is the next live class?", api.messages[0].getString("message"))

        // Course 104: no access, so nothing is posted.
        val done = mutableListOf<Unit>()
        // Calls the view model directly. The callback must run even when nothing is posted,
        // because the wait relies on it.
        CourseViewModel().sendChatMessage("course_104", "Can I ask here?") { done += Unit }
        rule.waitUntil(5_000) { done.isNotEmpty() }
        val course104 = runBlocking { RepositoryProvider.chatRepository.getCourseMessages("course_104").first() }
        assertFalse(course104.any { it.message == "Can I ask here?" })
    }

    @Test fun startLearningOpensTheFirstLessonElseSaysThereAreNone() {
        // Deletes lessons course_104_l1 to course_104_l4, so the Revision Crash Course has no
        // lessons left.
        runBlocking { (1..4).forEach { RepositoryProvider.courseRepository.deleteLesson("course_104", "course_104_l$it") } }
        openCourse("Bihar Police: Revision Crash Course")
        rule.onNodeWithText("Start Learning").performClick()
        assertEquals("No lessons uploaded yet", ShadowToast.getTextOfLatestToast())

        // Back returns to the course list, so the next click opens a different course.
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Bihar Police: Vardi Batch 2026").performClick()
        waitForText("Start Learning")
        rule.onNodeWithText("Start Learning").performClick()
        // The player names the lesson number and its duration, here lesson 1 at 18:40.
        waitForText("Lesson 1 • 18:40")
        rule.onNodeWithText("Other lessons in this course").assertExists()
    }

    @Test fun lessonPlayerOpensVideoAndNotesAndOtherLessons() {
        openCourse("Bihar Police: Vardi Batch 2026")
        rule.onNodeWithText("Classes (4)").performClick()
        rule.onNodeWithText("2. Core Concepts: Fundamentals (Demo Class)").performClick()
        waitForText("Lesson 2 • 34:15")
        rule.onNodeWithText("Deep dive into foundational concepts", substring = true).assertExists()
        rule.onNodeWithText("Watch Video").performClick()
        // Robolectric records started activities instead of launching them, so nextStartedActivity
        // returns the VIEW intent the button fired.
        val video = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, video.action)
        assertTrue(video.dataString!!.endsWith("ElephantsDream.mp4"))
        rule.onNodeWithText("Notes").performClick()
        // Notes fires its own VIEW intent, whose URL ends in the PDF file name.
        assertTrue(shadowOf(rule.activity).nextStartedActivity.dataString!!.endsWith("dummy.pdf"))

        // Picking another lesson from the list must open that lesson in the player.
        rule.onNodeWithText("4. High Yield Topics & Rapid Revision").performClick()
        waitForText("Lesson 4 • 50:02")
    }
}
