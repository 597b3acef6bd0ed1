/*
 * Keeps fixed pieces of screen content as composable lambdas: a title and back icon drawn in white
 * for a coloured top bar, labels for row-based button slots, and a small orange badge label. As
 * vals in an object, each lambda is created once when the object is first used, and the same
 * instance is returned on every read.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.TextSecondaryLight

object ComposableSingletonsTestListScreenKt {
    internal val mockTestSeriesTitle: @Composable () -> Unit = {
        Text(
            "Mock Test Series (\u0911\u0928\u0932\u093e\u0907\u0928 \u091f\u0947\u0938\u094d\u091f)",
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }

    internal val backArrowIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White)
    }

    /**
     * The RowScope receiver lets this be passed straight into a Row-scoped content slot, such as a
     * button's content.
     */
    internal val startTestLabel: @Composable RowScope.() -> Unit = {
        Text("Start Test", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel", color = TextSecondaryLight)
    }

    /**
     * The 8 dp side and 4 dp top and bottom padding is on the text itself, so any surface around
     * this 11 sp label gains that space without its own padding.
     */
    internal val lifetimeAccessLabel: @Composable () -> Unit = {
        Text(
            "Lifetime Access",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = CairoOrange,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
