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
     * Fields are public and mutable, so a reassignment changes what every later caller composes.
     */
    @JvmField
    var lambda_1: @Composable () -> Unit = testTakingScreenLambda1
    @JvmField
    var lambda_2: @Composable () -> Unit = {
        Icon(Icons.Default.Apps, "Question Palette", tint = Color.White)
    }
    @JvmField
    var lambda_3: @Composable () -> Unit = {
        Text(
            "Submit",
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * Reads lambda_3 through its getter each time it composes, so a reassigned lambda_3 changes
     * the label inside this orange chip.
     */
    @JvmField
    var lambda_4: @Composable RowScope.() -> Unit = {
        Surface(shape = RoundedCornerShape(6.dp), color = CairoOrange, content = getLambda_3())
    }
    @JvmField
    var lambda_5: @Composable RowScope.() -> Unit = testTakingScreenLambda5
    @JvmField
    var lambda_6: @Composable () -> Unit = testTakingScreenLambda6
    @JvmField
    var lambda_7: @Composable RowScope.() -> Unit = testTakingScreenLambda7
    @JvmField
    var lambda_8: @Composable RowScope.() -> Unit = testTakingScreenLambda8
    @JvmField
    var lambda_9: @Composable RowScope.() -> Unit = testTakingScreenLambda9
    @JvmField
    var lambda_10: @Composable () -> Unit = testTakingScreenLambda10
    @JvmField
    var lambda_11: @Composable () -> Unit = testTakingScreenLambda11
    @JvmField
    var lambda_12: @Composable () -> Unit = testTakingScreenLambda12
    @JvmField
    var lambda_13: @Composable () -> Unit = testTakingScreenLambda13
    @JvmField
    var lambda_14: @Composable RowScope.() -> Unit = {
        Text("Back to Test Series", color = TextSecondaryLight, fontWeight = FontWeight.SemiBold)
    }

    /**
     * The getters return the field's current value rather than a copy taken at startup.
     */
    internal fun getLambda_1(): @Composable () -> Unit {
        return lambda_1
    }

    internal fun getLambda_2(): @Composable () -> Unit {
        return lambda_2
    }

    internal fun getLambda_3(): @Composable () -> Unit {
        return lambda_3
    }

    internal fun getLambda_4(): @Composable RowScope.() -> Unit {
        return lambda_4
    }

    internal fun getLambda_5(): @Composable RowScope.() -> Unit {
        return lambda_5
    }

    internal fun getLambda_6(): @Composable () -> Unit {
        return lambda_6
    }

    internal fun getLambda_7(): @Composable RowScope.() -> Unit {
        return lambda_7
    }

    internal fun getLambda_8(): @Composable RowScope.() -> Unit {
        return lambda_8
    }

    internal fun getLambda_9(): @Composable RowScope.() -> Unit {
        return lambda_9
    }

    internal fun getLambda_10(): @Composable () -> Unit {
        return lambda_10
    }

    internal fun getLambda_11(): @Composable () -> Unit {
        return lambda_11
    }

    internal fun getLambda_12(): @Composable () -> Unit {
        return lambda_12
    }

    internal fun getLambda_13(): @Composable () -> Unit {
        return lambda_13
    }

    internal fun getLambda_14(): @Composable RowScope.() -> Unit {
        return lambda_14
    }
}
