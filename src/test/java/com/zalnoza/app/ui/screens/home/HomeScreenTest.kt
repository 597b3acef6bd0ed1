/*
 * Checks MainActivity's home screen on a small portrait screen, where sections stack and must be
 * scrolled to. Helpers scroll the first scrollable container to a text before asserting it. They
 * also pick a category chip and check that it is selected. opens clicks a card or a View All
 * button, checks the screen it leads to, then presses back. firstCards holds the first unfiltered
 * card of the jobs, courses, tests, PDFs and books rows, in that order, so tests can check which
 * of them a chip hides.
 */
package com.zalnoza.app.ui.screens.home

import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import com.zalnoza.app.MainActivity
import com.zalnoza.app.data.api.HostingerApiClient
import com.zalnoza.stubs.HostingerApiStub
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 6's jobs on the demo data, through MainActivity's graph. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class HomeScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val api = HostingerApiStub()

    /**
     * Points the API client at a stub started for this test.
     */
    @Before fun startApi() { HostingerApiClient.baseUrl = api.start() }
    @After fun stopApi() = api.stop()

    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size
    private fun waitFor(text: String) = rule.waitUntil(5_000) { count(text) > 0 }
    private fun scrollTo(text: String) =
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text, substring = true))
    private fun top() = rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToIndex(0)
    /**
     * Scrolls before asserting, because rows below the fold may not be composed yet; the assertion
     * then uses an exact match on the first such node.
     */
    private fun shown(vararg texts: String) = texts.forEach { scrollTo(it); rule.onAllNodesWithText(it).onFirst().assertExists() }
    /**
     * Exact-text check that each given text is absent.
     */
    private fun gone(vararg texts: String) = texts.forEach { rule.onNodeWithText(it).assertDoesNotExist() }
    private fun chip(name: String) = rule.onAllNodesWithText(name).onFirst()

    /** Clicks [click] (after scrolling to [section]), expects [expected] and not [absent] on a screen other than Home; then back. */
    private fun opens(section: String, click: String, expected: String, absent: String = "Latest Job Updates") {
        scrollTo(if (click == "View All") section else click)
        if (click == "View All") {
            // Several sections have a View All button, so this picks the one whose top edge is
            // closest to the section header's. For example, with the header at 300 and buttons at
            // 120, 296 and 610, index 1 is chosen.
            val top = rule.onNodeWithText(section).fetchSemanticsNode().boundsInRoot.top
            val all = rule.onAllNodesWithText("View All")
            val i = all.fetchSemanticsNodes().withIndex().minBy { kotlin.math.abs(it.value.boundsInRoot.top - top) }.index
            all[i].performClick()
        } else rule.onAllNodesWithText(click).onFirst().performClick()
        waitFor(expected)
        // Home's first section title must be gone, which shows the click left Home.
        gone("Latest Job Updates", absent)
        // Back goes through the activity's dispatcher on the UI thread, and Home is then awaited
        // by its title text.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor("Cairo Education")
    }

    private fun pickChip(name: String) {
        // The chip row is the scrollable node with an All child; it is scrolled until the chip is
        // composed, then the chip is clicked and must become selected.
        rule.onNode(hasScrollToNodeAction() and hasAnyChild(hasText("All"))).performScrollToNode(hasText(name))
        chip(name).performClick()
        chip(name).assertIsSelected()
    }

    /** Each pair: a card that must show in its row, and the unfiltered row's first card that must not. */
    private fun rows(vararg pairs: Pair<String, String?>) = pairs.forEach { (show, hide) -> shown(show); hide?.let { gone(it) } }

    private val firstCards = arrayOf(
        "Bihar Police Constable Recruitment 2026", "Bihar Police: Vardi Batch 2026", "Bihar Police Constable - Full Mock Test 01",
        "Bihar Police: Constable Previous Year Solved Papers", "Bihar Police Constable Complete Guide (Printed Edition)"
    )

    @Test fun sectionsAreFilledFromDemoDataAndEmptyOnesShowTheirEmptyState() {
        waitFor(firstCards[0])
        shown(*firstCards)
        // Scrolls back to the top so the chip row can be reached. With this chip, the jobs and
        // tests rows must show their empty states.
        top(); pickChip("Defence Services")
        shown("No Job Updates", "No Tests Available")
    }

    @Test fun categoryChipIsMarkedAndFiltersJobsCoursesTestsAndPdfs() {
        waitFor(firstCards[0])
        pickChip("Bihar Police Driver")
        chip("All").assertIsNotSelected()
        // The last pair hides nothing, because the books row keeps its first card under the driver
        // chip.
        rows(
            "Bihar Police Driver Constable Vacancy 2026" to firstCards[0], "Bihar Police Driver: Driver Foundation Batch" to firstCards[1],
            "Bihar Police Driver Trade & Traffic Rules Test" to firstCards[2], "Bihar Police Driver: Motor Vehicle Act & Rules 2026" to firstCards[3],
            firstCards[4] to null
        )
        top(); pickChip("All")
        shown(*firstCards)
    }

    @Test fun cardsAndViewAllOpenTheirScreens() {
        waitFor(firstCards[0])
        opens("Latest Job Updates", firstCards[0], "CSBC Bihar Police")
        listOf("Popular Online Courses", "Online Mock Test Series", "Latest Study Notes & PDFs", "Acme Press Books")
            .forEachIndexed { i, section -> opens(section, firstCards[i + 1], firstCards[i + 1]) }

        top(); pickChip("Bihar Police Driver")
        // With the driver chip on, the jobs View All is opened twice. The first time checks its
        // screen title. The second checks that the list keeps the chip's filter, showing the
        // driver vacancy and not the unfiltered first job.
        opens("Latest Job Updates", "View All", "Government Job Updates")
        opens("Latest Job Updates", "View All", "Bihar Police Driver Constable Vacancy 2026", absent = firstCards[0])
        opens("Popular Online Courses", "View All", "Online Courses")
        opens("Online Mock Test Series", "View All", "Mock Test Series (")
        opens("Latest Study Notes & PDFs", "View All", "Study PDFs & Notes")
        opens("Acme Press Books", "View All", "Cairo Bookstore")
    }
}
