/*
 * Holds a test result view's fixed title, back icon, button labels and list header as composable
 * lambdas, each created once with the object and reused on every read. The header takes a
 * LazyItemScope receiver, so it can be given as one lazy-list item's content. The button labels
 * take RowScope, so they fit row-based content slots.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalnoza.app.ui.theme.TextPrimaryLight

object ComposableSingletonsTestResultScreenKt {
    internal val scorecardTitle: @Composable () -> Unit = {
        Text(
            "Test Scorecard & Analysis",
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }

    internal val backArrowIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White)
    }

    /**
     * With no colour or size given, this text uses the content colour and text style that the
     * enclosing slot provides.
     */
    internal val allTestsLabel: @Composable RowScope.() -> Unit = {
        Text("All Tests")
    }

    /**
     * The icon, a 6 dp spacer and the text are placed in this order in the caller's row. A null
     * contentDescription keeps the icon from being announced by accessibility services, so only
     * the text is read out.
     */
    internal val retakeTestLabel: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.Refresh,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text("Re-take Test")
    }

    /**
     * Uses the theme's TextPrimaryLight colour, not white, so it is styled for a light list
     * background rather than the coloured bar.
     */
    internal val solutionsHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Solutions & Explanations (हल एवं व्याख्या)",
            color = TextPrimaryLight,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
