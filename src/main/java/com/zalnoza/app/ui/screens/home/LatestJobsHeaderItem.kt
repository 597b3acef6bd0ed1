/*
 * Draws the latest-jobs section header and hands SectionHeader a lambda that forwards the possibly
 * null selected category to onNavigateToAllJobs.
 */
package com.zalnoza.app.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class LatestJobsHeaderItem(
    private val onNavigateToAllJobs: (String?) -> Unit,
    private val uiState: State<HomeUiState>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SectionHeader(
            "Latest Job Updates",
            "Active recruitments & exam notifications",
            { onNavigateToAllJobs(uiState.value.selectedCategory) },
        )
    }
}
