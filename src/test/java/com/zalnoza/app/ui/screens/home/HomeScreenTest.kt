package com.zalnoza.app.ui.screens.home

import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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

    @Before fun startApi() { HostingerApiClient.baseUrl = api.start() }
    @After fun stopApi() = api.stop()

    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size
    private fun waitFor(text: String) = rule.waitUntil(5_000) { count(text) > 0 }
    private fun scrollTo(text: String) =
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text, substring = true))
    private fun shown(vararg texts: String) = texts.forEach { scrollTo(it); rule.onAllNodesWithText(it).onFirst().assertExists() }
    private fun gone(vararg texts: String) = texts.forEach { rule.onNodeWithText(it).assertDoesNotExist() }
    private fun chip(name: String) = rule.onAllNodesWithText(name).onFirst()

    /** Clicks [click] (after scrolling to [section]) and expects [expected] on a screen other than Home; then back. */
    private fun opens(section: String, click: String, expected: String) {
        scrollTo(section)
        if (click == "View All") {
            val top = rule.onNodeWithText(section).fetchSemanticsNode().boundsInRoot.top
            val all = rule.onAllNodesWithText("View All")
            val i = all.fetchSemanticsNodes().withIndex().minBy { kotlin.math.abs(it.value.boundsInRoot.top - top) }.index
            all[i].performClick()
        } else rule.onAllNodesWithText(click).onFirst().performClick()
        waitFor(expected)
        gone("Latest Job Updates")
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor("Cairo Education")
    }

    @Test fun sectionsAreFilledFromDemoDataAndEmptyOnesShowTheirEmptyState() {
        waitFor("Bihar Police Constable Recruitment 2026")
        shown(
            "Bihar Police: Vardi Batch 2026", "Bihar Police Constable - Full Mock Test 01",
            "Bihar Police Driver: Motor Vehicle Act & Rules 2026", "Bihar Police Driver Constable Handbook"
        )
        scrollTo("Defence Services"); chip("Defence Services").performClick()
        shown("No Job Updates", "No Tests Available")
    }

    @Test fun categoryChipIsMarkedAndFiltersJobsCoursesTestsAndPdfs() {
        waitFor("Bihar Police Constable Recruitment 2026")
        chip("Bihar Police Driver").performClick()
        chip("Bihar Police Driver").assertIsSelected()
        chip("All").assertIsNotSelected()
        shown("Bihar Police Driver Constable Vacancy 2026", "Bihar Police Driver: Driver Foundation Batch", "No Tests Available")
        gone("Bihar Police Constable Recruitment 2026", "Bihar Police: Vardi Batch 2026")
        scrollTo("Latest Study Notes & PDFs")
        assert(count("Bihar Police Driver:") > 0 && count("SSC Exams:") == 0)

        scrollTo("All"); chip("All").performClick()
        chip("All").assertIsSelected()
        shown("Bihar Police Constable Recruitment 2026", "Bihar Police: Vardi Batch 2026", "Bihar Police Constable - Full Mock Test 01")
    }

    @Test fun cardsAndViewAllOpenTheirScreens() {
        waitFor("Bihar Police Constable Recruitment 2026")
        opens("Latest Job Updates", "Bihar Police Constable Recruitment 2026", "CSBC Bihar Police")
        opens("Popular Online Courses", "Bihar Police: Vardi Batch 2026", "Bihar Police: Vardi Batch 2026")
        opens("Online Mock Test Series", "Bihar Police Constable - Full Mock Test 01", "Bihar Police Constable - Full Mock Test 01")
        opens("Latest Study Notes & PDFs", "Bihar Police Driver: Motor Vehicle Act & Rules 2026", "Bihar Police Driver: Motor Vehicle Act & Rules 2026")
        opens("Acme Press Books", "Bihar Police Driver Constable Handbook & Technical Guide", "Bihar Police Driver Constable Handbook & Technical Guide")

        scrollTo("All"); chip("Bihar Police Driver").performClick()
        opens("Latest Job Updates", "View All", "Government Job Updates")
        opens("Popular Online Courses", "View All", "Online Courses")
        opens("Online Mock Test Series", "View All", "Mock Test Series (")
        opens("Latest Study Notes & PDFs", "View All", "Study PDFs & Notes")
        opens("Acme Press Books", "View All", "Cairo Bookstore")
    }
}
