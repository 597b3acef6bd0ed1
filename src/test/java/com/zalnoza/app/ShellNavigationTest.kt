/*
 * Checks under Robolectric, on a 400dp-wide screen with the API stub serving HostingerApiClient,
 * that MainActivity's bottom tabs, bell and profile icons, back press and targetScreen extra each
 * bring up the expected screen. Each test starts the activity through launch and calls showsTitle
 * after every action; showsTitle waits for the title and then checks whether home is still shown.
 */
package com.zalnoza.app

import android.content.Intent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.zalnoza.app.data.api.HostingerApiClient
import com.zalnoza.stubs.HostingerApiStub
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 5: the bars and MainActivity's targetScreen extra lead to registered screens with their titles. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class ShellNavigationTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val api = HostingerApiStub()

    /**
     * The stub is started before each test and its address set as HostingerApiClient.baseUrl, so
     * the screens load their data from it.
     */
    @Before fun startApi() { HostingerApiClient.baseUrl = api.start() }
    @After fun stopApi() = api.stop()

    /**
     * Only a non-null target adds the extra, so launch(null) starts MainActivity with no extra at
     * all.
     */
    private fun launch(target: String?) = ActivityScenario.launch<MainActivity>(
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).apply { target?.let { putExtra("targetScreen", it) } }
    )

    private fun showsTitle(title: String) {
        // Screens may load asynchronously, so this polls for up to 5 s until a node with exactly
        // this text exists.
        rule.waitUntil(5_000) { rule.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        rule.waitForIdle()
        // Home is confirmed by its "Latest Job Updates" section. For any other title, no "Cairo
        // Education" node may remain, which shows the shell has left home.
        if (title == "Cairo Education") rule.onNodeWithText("Latest Job Updates").assertExists()
        else rule.onNodeWithText("Cairo Education").assertDoesNotExist()
    }

    @Test fun eachTabTheBellAndTheProfileIconOpenTheirScreen() = launch(null).use { scenario ->
        showsTitle("Cairo Education")
        // Pairs each tab label with its screen title. The list ends on Home, so the bell and
        // back-press steps below start from the home screen.
        listOf(
            "Courses" to "Online Courses", "PDFs" to "Study PDFs & Notes", "Books" to "Cairo Bookstore",
            "Profile" to "Student Profile", "Home" to "Cairo Education"
        ).forEach { (tab, title) ->
            rule.onNode(hasText(tab) and isSelectable()).performClick()
            showsTitle(title)
            // Matching text together with isSelectable picks the bar item rather than another node
            // with the same text. The clicked item must now report itself as selected.
            rule.onNode(hasText(tab) and isSelectable()).assertIsSelected()
        }
        rule.onNodeWithContentDescription("Notifications").performClick()
        showsTitle("Notifications")
        // A back press from Notifications must lead to home, not out of the app.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        showsTitle("Cairo Education")
        rule.onNodeWithContentDescription("Profile").performClick()
        showsTitle("Student Profile")
    }

    @Test fun aTargetScreenDeliveredToTheRunningActivityOpensItsScreen() = launch(null).use { scenario ->
        showsTitle("Cairo Education")
        // Addressed to MainActivity, as a notification's intent is (and as ActivityScenario finds its activity by).
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("targetScreen", "books")
        // callActivityOnNewIntent delivers the intent to the activity that is already running,
        // through onNewIntent, instead of starting a new one.
        scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent) }
        showsTitle("Cairo Bookstore")
    }

    /**
     * Each entry launches a fresh activity. The "unknown" value and the empty string both have to
     * leave the app on home.
     */
    @Test fun targetScreenExtraOpensItsScreenAndAnyOtherValueStaysHome() = mapOf(
        "jobs" to "Government Job Updates", "pdfs" to "Study PDFs & Notes", "books" to "Cairo Bookstore",
        "courses" to "Online Courses", "notifications" to "Notifications", "unknown" to "Cairo Education", "" to "Cairo Education"
    ).forEach { (target, title) -> launch(target).use { showsTitle(title) } }
}
