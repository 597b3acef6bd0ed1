/*
 * Compose UI tests, run on Robolectric, drive the jobs list and job detail screens against the
 * jobs held in RepositoryProvider's job repository. Each test sets one screen as content, waits
 * for a known title to be composed, then finds nodes by their text. The last test first saves its
 * own job, with one real link and one blank link. It then checks that the two link buttons start a
 * VIEW intent, or show a toast when the link is blank or no activity can take it.
 */
package com.zalnoza.app.ui.screens.jobs

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.data.repository.RepositoryProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Issue 8's jobs on the demo job updates: the list, the detail, the two links. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h1600dp")
class JobsScreensTest {
    /**
     * Hosts each test's setContent in a plain ComponentActivity; the same activity is read back to
     * inspect the intents it started.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Polls for up to five seconds until some node's text contains text, and throws on timeout;
     * the screens show their data only after the repository emits it, so later assertions depend
     * on this wait.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test fun listOpensOnTheRouteCategoryThenFiltersAndSearches() {
        // The list starts filtered to the categoryId it is given, so a job from another category
        // must stay absent until the All chip clears the filter.
        rule.setContent { JobsListScreen(categoryId = "Bihar Police", onNavigateBack = {}, onJobClick = {}) }
        waitForText("Bihar Police Constable Recruitment 2026")
        rule.onNodeWithText("SSC GD Constable Recruitment 2026").assertDoesNotExist()
        rule.onNodeWithText("All").performClick()
        rule.onNodeWithText("SSC GD Constable Recruitment 2026").assertExists()
        // onNode fails if more than one node has a set-text action, so the search field must be
        // the screen's only editable node.
        rule.onNode(hasSetTextAction()).performTextInput("staff selection")
        // The query is lower case and is not in this title, so the search must ignore case and
        // match more than the title, such as the organisation shown in the detail test's header.
        rule.onNodeWithText("SSC GD Constable Recruitment 2026").assertExists()
        rule.onNodeWithText("Bihar Police Constable Recruitment 2026").assertDoesNotExist()
    }

    @Test fun detailShowsHeaderDatesEligibilityProcessAndDescription() {
        rule.setContent { JobDetailScreen(jobId = "job_ssc_gd_2026", onNavigateBack = {}) }
        waitForText("Staff Selection Commission (SSC)")
        // The detail screen must show the title in exactly two nodes; one copy or a third fails
        // this count.
        assertEquals(2, rule.onAllNodesWithText("SSC GD Constable Recruitment 2026").fetchSemanticsNodes().size)
        listOf(
            "SSC", "39,481 Posts", "Level-3 (Rs 21,700 - 69,100/-)", "20-Sep-2026", "Last Date to Apply", "25-Oct-2026",
            "10th Class (Matriculation) pass", "18 - 23 Years", "Rs 100 (Women/SC/ST exempted)",
            "Computer Based Examination (CBE), Physical Efficiency Test (PET), Medical Examination"
        ).forEach { rule.onNodeWithText(it).assertExists() }
        // Substring match, since the description node holds more text than this phrase.
        rule.onNodeWithText("Staff Selection Commission notification", substring = true).assertExists()
    }

    @Test fun linksStartViewIntentsAndBlankOrBadOnesDoNotCrash() {
        // applyLink is a single space rather than empty, so the screen must treat a
        // whitespace-only link as missing.
        val job = JobUpdate(id = "job_links_test", title = "Links Test Job", notificationLink = "https://ssc.gov.in", applyLink = " ")
        runBlocking { RepositoryProvider.jobRepository.saveJob(job).getOrThrow() }
        rule.setContent { JobDetailScreen(jobId = job.id, onNavigateBack = {}) }
        waitForText("Links Test Job")

        // This button uses notificationLink: its click must record an ACTION_VIEW intent whose
        // data is that URL.
        rule.onNodeWithText("صفحة الإعلان").performClick()
        // nextStartedActivity returns and removes the latest intent the activity started; if no
        // intent was started it is null, and the next line throws.
        val view = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://ssc.gov.in", view.dataString)

        // This button uses the blank applyLink, so it starts no intent and shows only the toast.
        rule.onNodeWithText("نموذج التقديم").performClick()
        assertEquals("Link not available", ShadowToast.getTextOfLatestToast())

        // No app can open the link: the toast tells so instead of a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, and the screen must turn that into the toast below.
        rule.onNodeWithText("صفحة الإعلان").performClick()
        assertEquals("Could not open link", ShadowToast.getTextOfLatestToast())
    }
}
