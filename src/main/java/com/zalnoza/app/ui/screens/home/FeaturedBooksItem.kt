/*
 * Shows the featured books from shared HomeUiState as a horizontal row inside a lazy list item,
 * passing a tapped book's id to the navigation callback.
 */
package com.zalnoza.app.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

internal class FeaturedBooksItem(
    private val uiState: State<HomeUiState>,
    private val onNavigateToBookDetail: (String) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Reading uiState.value during composition means a new featuredBooks list recomposes
            // the row; an empty list leaves the row without cards.
            items(uiState.value.featuredBooks) { book ->
                BookCard(book = book, onClick = { onNavigateToBookDetail(book.id) })
            }
        }
    }
}
