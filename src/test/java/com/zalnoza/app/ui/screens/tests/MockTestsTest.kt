package com.zalnoza.app.ui.screens.tests

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
@Config(qualifiers = "w400dp-h800dp")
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
        rule.onNodeWithText("Pay ₹99").performClick()
        rule.waitForIdle()
        Thread.sleep(1500)
        rule.waitForIdle()
        println("TOAST: " + ShadowToast.getTextOfLatestToast())
        val started = shadowOf(rule.activity).nextStartedActivity
        println("STARTED: $started ${started?.component} ${started?.extras?.keySet()}")
        println("FRAGMENTS: " + rule.activity.fragmentManager.fragments)
        println("TEXTS: " + rule.onAllNodesWithText("Processing", substring = true).fetchSemanticsNodes().size)
    }
}
