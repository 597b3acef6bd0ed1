/*
 * Compose UI tests, on Robolectric, drive the PDF list and PDF viewer screens against the PDFs
 * held in RepositoryProvider's PDF repository. The list test applies a category chip and a search
 * query together. The viewer tests load PDFs by id and check a locked PDF's details and price, a
 * free PDF's open button, and unlocking. Opening a free PDF starts a chooser around a VIEW intent,
 * read back from the activity's started intents. Unlocking needs a signed-in user, whose id the
 * test then uses to find the new enrolment.
 */
package com.zalnoza.app.ui.screens.pdfs

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.zalnoza.app.data.repository.RepositoryProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Issue 10's jobs on the demo PDFs: browse, details, open in a reader, unlock. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h1600dp")
class PdfScreensTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test fun browseFiltersByCategoryNameAndSearchesTitles() {
        rule.setContent { PdfListScreen(onPdfClick = {}) }
        waitForText("Bihar Police: Constable Previous Year Solved Papers")
        // onNodeWithText matches the whole text by default, so this finds the chip and not the
        // titles that begin with the same words.
        rule.onNodeWithText("SSC Exams").performClick()
        rule.onNodeWithText("SSC Exams: Reasoning Tricks & Practice Set").assertExists()
        rule.onNodeWithText("Bihar Police: Constable Previous Year Solved Papers").assertDoesNotExist()
        // The query narrows the chip's filter instead of replacing it; lower-case "vocabulary"
        // still finds a capitalised title, so the search ignores case.
        rule.onNode(hasSetTextAction()).performTextInput("vocabulary")
        rule.onNodeWithText("SSC Exams: English Vocabulary & Idioms Booster").assertExists()
        rule.onNodeWithText("SSC Exams: Reasoning Tricks & Practice Set").assertDoesNotExist()
    }

    @Test fun viewerShowsDetailsPagesAndPrice() {
        rule.setContent { PdfViewerScreen(pdfId = "pdf_203", onNavigateBack = {}) }
        waitForText("Unlock Material")
        // A single node joins category, page count and size in megabytes with one decimal, as in
        // 6.0.
        rule.onNodeWithText("Bihar Police • 85 pages • 6.0 MB").assertExists()
        // The locked viewer must show the price in exactly two nodes.
        assertEquals(2, rule.onAllNodesWithText("₹89").fetchSemanticsNodes().size)
        rule.onNodeWithText("This document is locked").assertExists()
    }

    @Test fun freePdfOpensInAReaderElseSaysSo() {
        rule.setContent { PdfViewerScreen(pdfId = "pdf_201", onNavigateBack = {}) }
        waitForText("Open PDF in Browser")
        rule.onNodeWithText("FREE").assertExists()
        rule.onNodeWithText("Open PDF in Browser").performClick()
        // A free PDF has no unlock step: the open button starts a chooser at once.
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra(String) is deprecated from API 33, hence the suppression; !! fails
        // the test if the chooser has no inner intent.
        @Suppress("DEPRECATION") val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertTrue(view.dataString!!.endsWith(".pdf"))

        // No activity can take either intent: the chooser and the plain VIEW fallback both fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        rule.onNodeWithText("Open PDF in Browser").performClick()
        // startsWith, as the toast may carry more text after this prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not open reader"))
    }

    @Test fun unlockRecordsTheEnrolmentThenOffersTheOpenButton() {
        // Unlocking records an enrolment for the signed-in user, and the returned user's id is
        // needed to look that enrolment up below.
        val user = runBlocking { RepositoryProvider.authRepository.login("pdf.reader@mail.example", "secret").getOrThrow() }
        rule.setContent { PdfViewerScreen(pdfId = "pdf_204", onNavigateBack = {}) }
        waitForText("Unlock Material")
        rule.onNodeWithText("Unlock Material").performClick()
        // The open button must appear once access is granted, so waiting for it also waits for the
        // unlock to finish.
        waitForText("Open PDF in Browser")
        assertEquals("PDF Access Granted!", ShadowToast.getTextOfLatestToast())
        // first() takes the enrolment flow's current value, which must already hold the new
        // record.
        val enrolments = runBlocking { RepositoryProvider.batchRepository.getUserEnrollments(user.id).first() }
        assertTrue(enrolments.any { it.resourceType == "pdf" && it.resourceId == "pdf_204" })
    }
}
