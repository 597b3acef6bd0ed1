/*
 * Compose UI tests, on Robolectric, drive the profile, login, registration, password reset,
 * my-courses and notifications screens through RepositoryProvider's shared repositories. Most
 * tests sign a user in with auth.login before setting content, so the profile opens for that user.
 * State changed through the screens is then read back from the repositories with runBlocking. The
 * log-out test switches between profile and login with local state in place of navigation. The
 * registration test meets the validation messages one at a time, fixing one input per step.
 */
package com.zalnoza.app.ui.screens.profile

import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.zalnoza.app.data.model.NotificationItem
import com.zalnoza.app.data.repository.RepositoryProvider
import com.zalnoza.app.ui.screens.auth.ForgotPasswordScreen
import com.zalnoza.app.ui.screens.auth.LoginScreen
import com.zalnoza.app.ui.screens.auth.RegisterScreen
import com.zalnoza.app.ui.screens.notifications.NotificationsScreen
import com.zalnoza.app.ui.screens.pdfs.PdfViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 12's jobs: profile, edit, developer admin mode, log out and in, register, reset, my courses, notifications. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h1600dp")
class ProfileScreensTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * A getter, so each use reads RepositoryProvider.authRepository afresh rather than keeping the
     * first value.
     */
    private val auth get() = RepositoryProvider.authRepository

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Text fields carry their label in their semantics text, so this finds the editable node whose
     * text contains label; onNode fails if two fields contain it, so labels passed here must be
     * unique substrings.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label, substring = true))
    /**
     * Blocks for the first value of the current-user flow; null if the flow ends without one.
     */
    private fun currentUser() = runBlocking { auth.getCurrentUser().firstOrNull() }
    /**
     * All four callbacks are no-ops, so clicks that would leave the profile do nothing here.
     */
    private fun profile() = rule.setContent { ProfileScreen({}, {}, {}, {}) }

    @Test fun profileShowsNameEmailPhoneAndRole() {
        runBlocking { auth.login("9876543210", "secret") }
        profile()
        // Signing in with a mobile number must yield an email built from that number and a student
        // role badge.
        listOf("Demo Student", "9876543210@edu-app.example", "🎓 STUDENT ACCOUNT").forEach { waitForText(it) }
        // Exact match: the bare number must also appear in a node of its own, apart from the
        // email.
        rule.onNodeWithText("9876543210").assertExists()
    }

    @Test fun editDialogSavesOrCancels() {
        runBlocking { auth.login("editor@mail.example", "secret") }
        profile()
        waitForText("Edit Profile")
        rule.onNodeWithText("Edit Profile").performClick()
        // performTextReplacement replaces the whole field, whereas performTextInput would append
        // to the name already loaded.
        field("Full Name").performTextReplacement("Asha Rao")
        field("Mobile Number").performTextReplacement("9000000001")
        rule.onNodeWithText("Save").performClick()
        waitForText("Asha Rao")
        rule.onNodeWithText("Edit Profile").performClick()
        field("Full Name").performTextReplacement("Someone Else")
        // Cancel must discard the edit, so the stored user keeps the saved name and number, not
        // the cancelled name.
        rule.onNodeWithText("Cancel").performClick()
        // Lets pending recomposition and effects settle before the repository is read.
        rule.waitForIdle()
        assertEquals("Asha Rao" to "9000000001", currentUser()!!.let { it.fullName to it.mobileNumber })
    }

    @Test fun devAdminModeFlipsTheBadgeAndTheDashboardEntry() {
        runBlocking { auth.login("student.dev@mail.example", "secret") }
        profile()
        waitForText("🎓 STUDENT ACCOUNT")
        rule.onNodeWithText("Admin Dashboard").assertDoesNotExist()
        // isToggleable must match exactly one node; each click flips the role badge and the
        // dashboard entry together.
        rule.onNode(isToggleable()).performClick()
        waitForText("🛡️ ADMINISTRATOR")
        rule.onNodeWithText("Admin Dashboard").assertExists()
        rule.onNode(isToggleable()).performClick()
        waitForText("🎓 STUDENT ACCOUNT")
        rule.onNodeWithText("Admin Dashboard").assertDoesNotExist()
    }

    @Test fun logOutThenLogInAsAdmin() {
        runBlocking { auth.login("9876543210", "secret") }
        rule.setContent {
            // onNavigateToLogin shows LoginScreen, and both of its first two callbacks bring the
            // profile back.
            var onLogin by remember { mutableStateOf(false) }
            if (onLogin) LoginScreen({ onLogin = false }, { onLogin = false }, {}, {})
            else ProfileScreen(onNavigateToLogin = { onLogin = true }, {}, {}, {})
        }
        waitForText("Logout")
        rule.onNodeWithText("Logout").performClick()
        waitForText("You are not logged in.")
        // Only one node reads exactly "Login" at this point, the button on the signed-out profile.
        rule.onNodeWithText("Login").performClick()
        waitForText("Email or Mobile")
        // hasText matches whole text and hasClickAction excludes non-clickable "Login" text; an
        // empty form must be refused with a message.
        rule.onNode(hasText("Login") and hasClickAction()).performClick()
        waitForText("Please enter email/mobile and password.")
        field("Email or Mobile").performTextInput("admin@cairo.example")
        field("Password").performTextInput("secret")
        rule.onNode(hasText("Login") and hasClickAction()).performClick()
        // A successful login returns to the profile, which now shows the administrator badge and
        // dashboard entry.
        waitForText("Admin Dashboard")
        rule.onNodeWithText("🛡️ ADMINISTRATOR").assertExists()
    }

    @Test fun registerChecksEachRuleThenSignsIn() {
        var registered = false
        rule.setContent { RegisterScreen({}, { registered = true }) }
        // Clicks Register and waits for the expected message; each later message appears only
        // after the earlier inputs are made valid.
        fun submit(expect: String) { rule.onNode(hasText("Register") and hasClickAction()).performClick(); waitForText(expect) }
        submit("Please fill all required fields.")
        field("Full Name").performTextInput("Neha Singh")
        // Five digits fail the 10-digit rule; appending 43210 below gives 9876543210, which
        // passes.
        field("Mobile").performTextInput("98765")
        // No @ sign, so the email check fails until the field is replaced.
        field("Email").performTextInput("neha.example")
        // Three characters fail the six-character minimum; appending def below gives abcdef,
        // exactly six.
        field("Password").performTextInput("abc")
        submit("Please enter a valid 10-digit mobile number.")
        field("Mobile").performTextInput("43210")
        submit("Please enter a valid email address.")
        field("Email").performTextReplacement("neha@mail.example")
        submit("Password must be at least 6 characters.")
        field("Password").performTextInput("def")
        rule.onNode(hasText("Register") and hasClickAction()).performClick()
        // The second callback runs once registration succeeds; the waitUntil condition polls this
        // local flag.
        rule.waitUntil(5_000) { registered }
        // Registration must also sign the new user in.
        assertEquals("Neha Singh", currentUser()!!.fullName)
    }

    @Test fun resetPasswordNeedsAnEmail() {
        rule.setContent { ForgotPasswordScreen({}) }
        // An empty email is refused with a message; after an address is typed, the same button
        // reports the link as sent.
        rule.onNodeWithText("Send Reset Link").performClick()
        waitForText("Please enter a valid email.")
        field("Email").performTextInput("student@mail.example")
        rule.onNodeWithText("Send Reset Link").performClick()
        waitForText("Password reset link sent.")
    }

    @Test fun myCoursesListsAnUnlockedPdf() {
        runBlocking { auth.login("collector@mail.example", "secret") }
        // Taken from the test activity's ViewModelStore; unlockPdf on it records access for the
        // signed-in account.
        val pdfs = ViewModelProvider(rule.activity)[PdfViewModel::class.java]
        // !! fails the test if no PDF has this id.
        val pdf = runBlocking { RepositoryProvider.pdfRepository.getPdfById("pdf_225").first()!! }
        rule.setContent { MyCoursesScreen(onNavigateBack = {}) }
        // unlockPdf runs on the main thread with an ignored callback; waitForText below waits for
        // the course row instead.
        rule.runOnUiThread { pdfs.unlockPdf(pdf) {} }
        waitForText(pdf.title)
        rule.onNodeWithText("PDF").assertExists()
        rule.onNodeWithText("Never expires").assertExists()
    }

    @Test fun notificationsShowABroadcastFirst() {
        rule.setContent { NotificationsScreen(onNavigateBack = {}) }
        waitForText("Welcome to Cairo Education!")
        // Sent after the screen is open, so the list must update from the repository without being
        // reopened.
        runBlocking { RepositoryProvider.notificationRepository.sendNotification(NotificationItem(title = "Exam postponed", message = "New date soon.")) }
        waitForText("Exam postponed")
        // Reads the top edge of the first node containing the text; a smaller value is higher on
        // screen, so the newer notification must sit above the welcome one.
        val top = { text: String -> rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes()[0].boundsInRoot.top }
        assertTrue(top("Exam postponed") < top("Welcome to Cairo Education!"))
    }
}
