/*
 * Renders the mock test series header as one lazy-list item: a 16 dp gap, then a section header
 * with a fixed title and subtitle. Its view-all action runs onNavigateToTests, the only callback
 * this item holds.
 */
package com.zalnoza.app.ui.screens.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class TestSeriesHeaderItem(
    private val onNavigateToTests: () -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(Modifier.height(16.dp))
        SectionHeader(
            title = "Online Mock Test Series",
            subtitle = "Exam level tests with timer, negative marking & detailed solutions",
            onViewAll = onNavigateToTests
        )
    }
}
