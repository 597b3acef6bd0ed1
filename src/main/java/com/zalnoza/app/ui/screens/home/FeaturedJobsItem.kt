/*
 * Shows the featured jobs from shared HomeUiState inside a lazy list item, either as a horizontal
 * row of cards or, when the list is empty, as a padded empty-state message. A tapped job's id goes
 * to the navigation callback.
 */
package com.zalnoza.app.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalnoza.app.ui.components.EmptyState

internal class FeaturedJobsItem(
    private val uiState: State<HomeUiState>,
    private val onNavigateToJobDetail: (String) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // This is checked on each recomposition, so the item switches between message and row when
        // featuredJobs changes.
        if (uiState.value.featuredJobs.isEmpty()) {
            EmptyState(
                title = "No Job Updates",
                message = "No active jobs found in this category.",
                modifier = Modifier.padding(16.dp),
            )
        } else {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Each click lambda captures its own job's id.
                items(uiState.value.featuredJobs) { job ->
                    JobCard(job = job, onClick = { onNavigateToJobDetail(job.id) })
                }
            }
        }
    }
}
