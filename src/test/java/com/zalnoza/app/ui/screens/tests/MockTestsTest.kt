package com.zalnoza.app.ui.screens.tests

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import com.zalnoza.app.MainActivity
import com.zalnoza.app.data.api.HostingerApiClient
import com.zalnoza.stubs.HostingerApiStub
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w420dp-h1600dp")
class MockTestsTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val api = HostingerApiStub()

    @Before fun startApi() { HostingerApiClient.baseUrl = api.start() }
    @After fun stopApi() = api.stop()

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test fun unlockExperiment() {
        rule.runOnUiThread {
            (rule.activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as androidx.compose.ui.platform.ComposeView)
                .setContent { TestListScreen(onNavigateBack = {}, onStartTest = {}) }
        }
        waitForText("Unlock (₹99)")
        rule.onAllNodesWithText("Unlock (₹99)")[0].performClick()
        rule.waitForIdle()
        rule.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().forEach { println("ROOT: " + it.config + " children " + it.children.size) }
        println(rule.onAllNodes(androidx.compose.ui.test.isRoot())[rule.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().size - 1].printToString(Int.MAX_VALUE))
        rule.onNodeWithText("Pay ₹99").performClick()
        rule.waitForIdle()
        Thread.sleep(1500)
        rule.waitForIdle()
        println("TOAST: " + ShadowToast.getTextOfLatestToast())
        rule.runOnUiThread { com.zalnoza.app.RazorpayPaymentBridge.startCheckout(rule.activity, null, null, 9900, "x", null, null) { a, b, c, d, e -> println("RESULT: $a $b $c $d $e") } }
        rule.waitForIdle()
        val started = shadowOf(rule.activity).nextStartedActivity
        println("STARTED: $started ${started?.component} ${started?.extras?.keySet()}")
        println("FRAGMENTS: " + rule.activity.fragmentManager.fragments)
        println("TEXTS: " + rule.onAllNodesWithText("Processing", substring = true).fetchSemanticsNodes().size)
    }
}
