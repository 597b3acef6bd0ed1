/*
 * Renders the featured-tests slot of the home lazy list. It reads the current home state and shows
 * either an empty-state message or a horizontally scrolling row of test cards. Each card's start
 * action is bound to that card's test id before it reaches onStartTest.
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

internal class FeaturedTestsRowItem(
    private val uiState: State<HomeUiState>,
    private val onStartTest: (String) -> Unit,
    private val onNavigateToTests: () -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Reading uiState.value during composition subscribes this item to the state, so it
        // recomposes and switches branches whenever featuredTests becomes empty or non-empty.
        if (uiState.value.featuredTests.isEmpty()) {
            EmptyState(
                title = "No Tests Available",
                message = "Mock tests for this category will be uploaded soon.",
                modifier = Modifier.padding(16.dp),
            )
        } else {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Items have no key, so cards are tracked by position; each lambda captures its
                // own test, so a tap reports that card's id.
                items(
                    items = uiState.value.featuredTests,
                ) { test ->
                    FeaturedTestCard(
                        test = test,
                        onStartTest = { onStartTest(test.id) },
                        onNavigateToTests = onNavigateToTests,
                    )
                }
            }
        }
    }
}
