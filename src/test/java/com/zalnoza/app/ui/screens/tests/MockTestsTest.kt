/*
 * Compose UI tests run the mock-test screens inside MainActivity, which receives checkout results,
 * so payment outcomes reach the screens. Before each test, a local API stub is started and set as
 * the API client's base URL, and a student is signed in; after each test, the stub stops. Screens
 * are placed into the activity's own ComposeView by show. Navigation callbacks append strings to
 * events, and the tests check them in order. The stub's payments and results lists show what the
 * screens sent to the API.
 */
package com.zalnoza.app.ui.screens.tests

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.razorpay.Checkout
import com.zalnoza.app.MainActivity
import com.zalnoza.app.data.api.HostingerApiClient
import com.zalnoza.app.data.model.Enrollment
import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.data.repository.RepositoryProvider
import com.zalnoza.stubs.HostingerApiStub
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** Issue 9's jobs on the demo tests: browse, start or unlock, take, submit and review. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w420dp-h1600dp")
class MockTestsTest {
    /**
     * A MainActivity rule rather than a bare activity, as one test calls onPaymentSuccess on it
     * directly.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Collects posted payments and results, which tests poll to see what the app sent.
     */
    private val api = HostingerApiStub()
    /**
     * Callbacks append entries such as start:id, retake:id, back, exit or all; tests check the
     * last ones.
     */
    private val events = mutableListOf<String>()

    private lateinit var userId: String

    // Other test classes share the repositories and may leave another user signed in: sign in a student.
    @Before fun startApi() {
        // api.start() returns the stub's URL, set before sign-in and before any screen is shown.
        HostingerApiClient.baseUrl = api.start()
        // getOrThrow fails the test at once if sign-in fails; the id is used to read scores and to
        // grant enrolments.
        userId = runBlocking { RepositoryProvider.authRepository.login("mock.student@mail.example", "secret").getOrThrow().id }
    }
    @After fun stopApi() = api.stop()

    // MainActivity (the one Razorpay reports to) shows the screen under test in its own ComposeView.
    private fun show(content: @Composable () -> Unit) = rule.runOnUiThread {
        (rule.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).setContent(content)
    }

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Waits on the prefix alone, as the count in brackets differs from test to test.
     */
    private fun showList() {
        show { TestListScreen(onNavigateBack = { events += "back" }, onStartTest = { events += "start:$it" }) }
        waitForText("Available Tests (")
    }

    /**
     * Matches the scrollable list by its vertical scroll range; performScrollToNode on it brings
     * lower rows into view.
     */
    private val list = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    @Test fun browseTabsWithCountsAndCategoryChips() {
        showList()
        waitForText("Available Tests (4)")
        // The expected count is read from the repository, since tests that ran earlier may have
        // saved results.
        val scores = runBlocking { RepositoryProvider.testRepository.getTestResults(userId).first().size }
        rule.onNodeWithText("My Scores ($scores)").assertExists()
        // isSelectable picks the chip rather than other text equal to the category name.
        rule.onNode(hasText("Bihar Police") and isSelectable()).performClick()
        waitForText("Available Tests (2)")
        rule.onNodeWithText("SSC GD & Railway RPF General Studies Practice Test").assertDoesNotExist()
        rule.onNode(hasText("All") and isSelectable()).performClick()
        waitForText("Available Tests (4)")
        rule.onNodeWithText("My Scores ($scores)").performClick()
        // The scores tab must show no Start Test buttons.
        rule.onNodeWithText("Start Test").assertDoesNotExist()
    }

    @Test fun freeAndEnrolledTestsStartLockedOnesShowUnlockPrice() {
        val repo = RepositoryProvider.testRepository
        // Both tests are added to the Bihar Police category at different prices, so the price on
        // an unlock button shows which test is locked.
        repo.addTest(TestModel(id = "t_enrolled", title = "Enrolled Set", categoryName = "Bihar Police", price = 49.0))
        repo.addTest(TestModel(id = "t_expired", title = "Expired Set", categoryName = "Bihar Police", price = 59.0))
        runBlocking {
            RepositoryProvider.batchRepository.grantAccess(Enrollment(id = "e1", userId = userId, resourceType = "test", resourceId = "t_enrolled"))
            // e1 has no expiresAt passed and unlocks t_enrolled, so no ₹49 button shows; e2's
            // expiresAt of 1L is already past, so t_expired stays locked at ₹59.
            RepositoryProvider.batchRepository.grantAccess(
                Enrollment(id = "e2", userId = userId, resourceType = "test", resourceId = "t_expired", expiresAt = 1L)
            )
        }
        try {
            showList()
            waitForText("Expired Set")
            rule.onNodeWithText("Unlock (₹59)").assertExists()
            rule.onNodeWithText("Unlock (₹49)").assertDoesNotExist()
            // The first Start Test button must belong to t_enrolled, as the events entry checks.
            rule.onAllNodesWithText("Start Test")[0].performClick()
            assertEquals("start:t_enrolled", events.last())
            rule.onNodeWithText("Bihar Police Constable - Full Mock Test 01").assertExists()
            // A seeded paid test lower in the list still shows its ₹99 unlock button.
            rule.onNode(list).performScrollToNode(hasText("Unlock (₹99)"))
        } finally {
            // Deleting both restores the four tests the browse test counts on.
            repo.deleteTest("t_enrolled"); repo.deleteTest("t_expired")
        }
    }

    @Test fun checkoutWithoutAKeyEndsUnpaidAndTheTestStaysLocked() {
        showList()
        rule.onAllNodesWithText("Unlock (₹99)")[0].performClick()
        rule.onNodeWithText("Lifetime Access").assertExists()
        rule.onNodeWithText("Pay ₹99").performClick()
        // Checkout without a key fails, and the screen must report the failure in this toast.
        rule.waitUntil(5_000) { ShadowToast.getTextOfLatestToast() == "Payment failed. Test remains locked." }
        // The dialog closes, the test stays locked, and no start event is recorded.
        rule.onNodeWithText("Pay ₹99").assertDoesNotExist()
        rule.onAllNodesWithText("Unlock (₹99)")[0].assertExists()
        assertTrue(events.none { it.startsWith("start:") })
        // The failed attempt must still be posted to the stub with status failed.
        rule.waitUntil(5_000) { api.payments.any { it.optString("status") == "failed" } }
    }

    /**
     * PendingCheckout replaces Checkout.open, so no payment result arrives until the test reports
     * one itself.
     */
    @Test @Config(shadows = [PendingCheckout::class])
    fun paidCheckoutUnlocksAndStartsAndCancelWaitsForIt() {
        showList()
        // Scrolls first so the last row's unlock button is in the tree before onLast picks it.
        rule.onNode(list).performScrollToNode(hasText("Bihar Police SI Special General Knowledge Test 02"))
        rule.onAllNodesWithText("Unlock (₹99)").onLast().performClick()
        rule.onNodeWithText("Pay ₹99").performClick()
        rule.onNodeWithText("Processing payment...").assertExists()
        // Cancel is refused while a payment is processing, so the processing text stays.
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithText("Processing payment...").assertExists()
        // Test code plays Razorpay's part: MainActivity hears of a successful payment.
        rule.runOnUiThread { rule.activity.onPaymentSuccess("pay_test_1", null) }
        // The reported payment must unlock the last test and start it through onStartTest.
        rule.waitUntil(5_000) { events.contains("start:test_bihar_police_02") }
        assertEquals("Payment successful! Test series unlocked.", ShadowToast.getTextOfLatestToast())
    }

    @Test fun takeATestNavigateMarkClearJumpAndTheCountdownSubmitsAtZero() {
        // test_bihar_driver_01 must have five questions, marks of +0.5 and -2.0, and rupee amounts
        // as options.
        show { TestTakingScreen("test_bihar_driver_01", onNavigateBack = { events += "back" }, onRetakeTest = {}) }
        waitForText("Question 1 of 5")
        listOf("+0.5", "-2.0", "₹500", "₹2,000", "₹100").forEach { rule.onNodeWithText(it).assertExists() }
        // Substring, since the countdown text only has to begin with "Time left 4".
        rule.onNodeWithText("Time left 4", substring = true).assertExists()
        rule.onNodeWithText("₹500").performClick()
        // Clear removes the choice and is then disabled while nothing is selected.
        rule.onNodeWithText("Clear").performClick()
        rule.onNodeWithText("Clear").assertIsNotEnabled()
        rule.onNodeWithText("₹100").performClick()
        rule.onNodeWithText("Next").performClick()
        rule.onNodeWithText("Question 2 of 5").assertExists()
        // Marks question 2 for review without answering it.
        rule.onNodeWithContentDescription("Review").performClick()
        rule.onNodeWithText("← Prev").performClick()
        rule.onNodeWithText("Question 1 of 5").assertExists()
        rule.onNodeWithContentDescription("Question Palette").performClick()
        // Question 1 is answered and question 2 is marked; 5 - 1 = 4 not answered, so a marked
        // question with no answer counts under both.
        rule.onNodeWithText("Answered 1 • Marked 1 • Not answered 4").assertExists()
        // Palette cells are labelled with question numbers; tapping 4 jumps to question 4.
        rule.onNodeWithText("4").performClick()
        rule.onNodeWithText("Question 4 of 5").assertExists()
        // Moves the test clock 2 s past 45 minutes, so the countdown reaches zero and the screen
        // submits and opens the review on its own.
        rule.mainClock.advanceTimeBy(45 * 60 * 1000L + 2_000)
        waitForText("Detailed Review")
        // The one answer given must be reported as attempted.
        rule.onNodeWithText("Attempted").assertExists()
        // A fresh attempt is left by its exit button.
        show { TestTakingScreen("test_bihar_driver_01", onNavigateBack = { events += "exit" }, onRetakeTest = {}) }
        waitForText("Question 1 of 5")
        // The exit button calls onNavigateBack, seen as exit in events.
        rule.onNodeWithContentDescription("Exit Test").performClick()
        assertEquals("exit", events.last())
    }

    @Test fun submitScoresWithNegativeMarkingShowsTheReviewAndSavesTheResult() {
        show {
            TestTakingScreen("test_bihar_police_01", onNavigateBack = { events += "all" }, onRetakeTest = { events += "retake:$it" })
        }
        // Eight questions, so skipping one leaves seven answered.
        waitForText("Question 1 of 8")
        // Six right, one wrong (question 7), one skipped: 6 x 0.5 - 1 x 2.0 = 1.0.
        listOf("22 मार्च", "सातवीं अनुसूची", "वृक्क (Kidney)", "सूर्य + उदय", "तिनकठिया प्रथा", "20%", "थायमिन").forEach {
            // Each option is clicked by its text and followed by Next; after the seventh Next the
            // screen is on question 8, left unanswered.
            rule.onNodeWithText(it).performClick()
            rule.onNodeWithText("Next").performClick()
        }
        // Here Review is a button's text, not the content description used in the previous test;
        // it opens a summary of answered questions.
        rule.onNodeWithText("Review").performClick()
        rule.onNodeWithText("Answered: 7 of 8", substring = true).assertExists()
        rule.onNodeWithText("Submit Test").performClick()
        waitForText("1.0 pts")
        rule.onNodeWithText("Score Percentage: 5%").assertExists()
        rule.onNodeWithText("NEEDS PRACTICE", substring = true).assertExists()
        // Question 8 must be marked Skipped and also show the option text checked below.
        rule.onNode(list).performScrollToNode(hasText("Question 8"))
        rule.onNodeWithText("Skipped").assertExists()
        rule.onNodeWithText("गोवालिया टैंक", substring = true).assertExists()
        rule.onNode(list).performScrollToNode(hasText("Question 7"))
        // onAllNodesWithText, since more than one node may read Wrong; at least one must exist
        // once question 7 is in view.
        rule.onAllNodesWithText("Wrong").fetchSemanticsNodes().let { assertTrue(it.isNotEmpty()) }
        rule.onNode(list).performScrollToNode(hasText("Re-take Test"))
        rule.onNodeWithText("Re-take Test").performClick()
        rule.onNodeWithText("All Tests").performClick()
        // Re-take passes the test id to onRetakeTest, and All Tests calls onNavigateBack.
        assertEquals(listOf("retake:test_bihar_police_01", "all"), events.takeLast(2))
        // The result reaches the stub in the background; the wait ends once one result carries
        // this test's id.
        rule.waitUntil(5_000) { api.results.any { it.optString("test_id") == "test_bihar_police_01" } }
        showList()
        // Substring, since the count in brackets depends on earlier results.
        rule.onNodeWithText("My Scores (", substring = true).performClick()
        waitForText("Bihar Police Constable - Full Mock Test 01")
        rule.onAllNodesWithText("NEEDS PRACTICE")[0].assertExists()
    }
}

/** Test-only: Razorpay's checkout opens and stays open, so the test itself can report the payment. */
@Implements(Checkout::class)
class PendingCheckout {
    /**
     * Does nothing, so no checkout screen opens and the payment stays pending until
     * onPaymentSuccess is called.
     */
    @Implementation fun open(activity: Activity, options: JSONObject) {}
}
