package com.zalnoza.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.zalnoza.app.data.api.HostingerApiClient
import com.zalnoza.stubs.HostingerApiStub
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The start command's host part (README): launches MainActivity under Robolectric, with the targetScreen extra
 * when one is given, against the Hostinger API stand-in; performs the steps given in start.clicks, prints a toast
 * that a step shows, the text on screen, an outside activity that the app started and the semantics tree, and
 * writes a screenshot. Steps, separated by '|': `Text` clicks the first node with that text or description
 * (scrolling to it), `Text#n` the n-th (from 0), `Label=value` types into the field with that label, `back` presses
 * back, `wait:ms` advances the clock (and lets background work run, up to 5 s), `texts` prints the text on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h800dp")
// 320dp wide: under Robolectric a dialog that holds text fields relayouts without end on wider screens.
class StartApp {
    private val intent = Intent().setClassName("com.zalnoza.app", "com.zalnoza.app.MainActivity").apply {
        System.getProperty("start.targetScreen")?.takeIf { it.isNotEmpty() }?.let { putExtra("targetScreen", it) }
    }

    @get:Rule
    val rule = AndroidComposeTestRule(ActivityScenarioRule<MainActivity>(intent)) { r ->
        var activity: MainActivity? = null
        r.scenario.onActivity { activity = it }
        activity!!
    }

    @Test
    fun start() {
        val api = HostingerApiStub()
        HostingerApiClient.baseUrl = api.start()
        try {
            rule.waitForIdle()
            System.getProperty("start.clicks").orEmpty().split('|').filter { it.isNotBlank() }.forEach { raw ->
                // A typed value keeps its trailing spaces.
                val step = if ('=' in raw) raw.trimStart() else raw.trim()
                println(">> $step")
                val toast = ShadowToast.getTextOfLatestToast()
                perform(step)
                rule.waitForIdle()
                ShadowToast.getTextOfLatestToast()?.takeIf { it != toast }?.let { println("[toast] $it") }
            }
            println("== Text on screen ==")
            perform("texts")
            Shadows.shadowOf(rule.activity).peekNextStartedActivity()?.let { println("== Started activity: $it") }
            println("== Semantics tree ==")
            println(rule.onAllNodes(isRoot()).printToString(maxDepth = Int.MAX_VALUE))
            screenshot(File(System.getProperty("start.out") ?: "target/screen.png"))
        } finally {
            api.stop()
        }
    }

    private fun perform(step: String) {
        when {
            step == "texts" -> rule.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { texts(it) }.forEach { println(it) }
            step == "back" -> rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            step.startsWith("wait:") -> step.removePrefix("wait:").toLong().let { ms ->
                // Background work (the API stand-in, repositories) runs in real time, at most 5 s of it.
                Thread.sleep(ms.coerceAtMost(5_000))
                rule.mainClock.advanceTimeBy(ms)
            }
            step.contains('=') -> {
                val (label, value) = step.split('=', limit = 2)
                val field = rule.onAllNodes(hasSetTextAction() and hasText(label, substring = true)).onFirst()
                field.performTextClearance()
                field.performTextInput(value)
            }
            else -> {
                // "Text#n" clicks the n-th (from 0) node with that text.
                val index = step.substringAfterLast('#', "").toIntOrNull()
                val text = if (index == null) step else step.substringBeforeLast('#')
                val matcher = hasText(text) or hasContentDescription(text)
                if (rule.onAllNodes(matcher).fetchSemanticsNodes().isEmpty()) {
                    rule.onAllNodes(hasScrollAction()).fetchSemanticsNodes().indices.forEach { i ->
                        runCatching { rule.onAllNodes(hasScrollAction())[i].performScrollToNode(matcher) }
                    }
                }
                val node = rule.onAllNodes(matcher)[index ?: 0]
                runCatching { node.performScrollTo() }
                node.performClick()
            }
        }
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.let { "[field] $it" }) +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[icon] $it" }) +
            node.children.flatMap { texts(it) }

    private fun screenshot(file: File) {
        rule.runOnUiThread {
            val view = rule.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: ${file.absolutePath}")
    }
}
