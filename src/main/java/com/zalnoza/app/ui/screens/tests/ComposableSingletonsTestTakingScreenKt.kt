/*
 * Holds the test taking screen's fixed pieces of UI (icons, button labels, titles and a loading
 * text) as composable lambdas in mutable fields of one object. Each field has an internal getter
 * that returns its current value. Callers pass these lambdas as content slots, and fields with a
 * RowScope receiver fit row-scoped slots. Because every field is a var, assigning a new lambda
 * changes what later getter calls return and what the next composition that reads it shows.
 * submitChip is the only entry that reads another field, so it depends on submitLabel.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.TextSecondaryLight

// Shared composable lambdas used by the test taking screen.
object ComposableSingletonsTestTakingScreenKt {

    /**
     * Points at the lambda held in testTakingExitIcon, as do the other fields here that are set
     * from a bare name rather than an inline lambda.
     */
    @JvmField
    var exitTestIcon: @Composable () -> Unit = testTakingExitIcon
    /**
     * The string is the icon's content description, which accessibility services read aloud.
     */
    @JvmField
    var paletteIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Apps, "Question Palette", tint = Color.White)
    }
    /**
     * White bold 12sp text with 10dp by 4dp padding; submitChip shows it on an orange surface.
     */
    @JvmField
    var submitLabel: @Composable () -> Unit = {
        Text(
            "Submit",
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * Reads submitLabel through its getter each time it composes, so a reassigned submitLabel changes
     * the label inside this orange chip.
     */
    @JvmField
    var submitChip: @Composable RowScope.() -> Unit = {
        Surface(shape = RoundedCornerShape(6.dp), color = CairoOrange, content = getSubmitLabel())
    }
    /**
     * The RowScope receiver lets this lambda be passed straight to row-scoped content slots; the
     * same holds for the other RowScope fields.
     */
    @JvmField
    var unlockTestLabel: @Composable RowScope.() -> Unit = testTakingUnlockLabel
    @JvmField
    var lockedIcon: @Composable () -> Unit = testTakingLockIcon
    @JvmField
    var submitTestLabel: @Composable RowScope.() -> Unit = testTakingSubmitLabel
    @JvmField
    var continueTestLabel: @Composable RowScope.() -> Unit = testTakingContinueLabel
    @JvmField
    var reviewAndSubmitLabel: @Composable RowScope.() -> Unit = testTakingReviewSubmitLabel
    @JvmField
    var submitTestTitle: @Composable () -> Unit = testTakingSubmitTitle
    @JvmField
    var paletteTitle: @Composable () -> Unit = testTakingPaletteTitle
    @JvmField
    var lockedTitle: @Composable () -> Unit = testTakingLockedTitle
    @JvmField
    var loadingQuestionsText: @Composable () -> Unit = testTakingLoadingText
    /**
     * Uses TextSecondaryLight and SemiBold, unlike the white bold submit text.
     */
    @JvmField
    var backToTestSeriesLabel: @Composable RowScope.() -> Unit = {
        Text("Back to Test Series", color = TextSecondaryLight, fontWeight = FontWeight.SemiBold)
    }

    /**
     * Each getter returns the field as it is at call time, so a reassignment shows up on the next
     * call.
     */
    internal fun getExitTestIcon(): @Composable () -> Unit {
        return exitTestIcon
    }

    internal fun getPaletteIcon(): @Composable () -> Unit {
        return paletteIcon
    }

    /**
     * submitChip calls this every time it composes.
     */
    internal fun getSubmitLabel(): @Composable () -> Unit {
        return submitLabel
    }

    internal fun getSubmitChip(): @Composable RowScope.() -> Unit {
        return submitChip
    }

    internal fun getUnlockTestLabel(): @Composable RowScope.() -> Unit {
        return unlockTestLabel
    }

    internal fun getLockedIcon(): @Composable () -> Unit {
        return lockedIcon
    }

    internal fun getSubmitTestLabel(): @Composable RowScope.() -> Unit {
        return submitTestLabel
    }

    internal fun getContinueTestLabel(): @Composable RowScope.() -> Unit {
        return continueTestLabel
    }

    internal fun getReviewAndSubmitLabel(): @Composable RowScope.() -> Unit {
        return reviewAndSubmitLabel
    }

    internal fun getSubmitTestTitle(): @Composable () -> Unit {
        return submitTestTitle
    }

    internal fun getPaletteTitle(): @Composable () -> Unit {
        return paletteTitle
    }

    internal fun getLockedTitle(): @Composable () -> Unit {
        return lockedTitle
    }

    internal fun getLoadingQuestionsText(): @Composable () -> Unit {
        return loadingQuestionsText
    }

    internal fun getBackToTestSeriesLabel(): @Composable RowScope.() -> Unit {
        return backToTestSeriesLabel
    }
}
