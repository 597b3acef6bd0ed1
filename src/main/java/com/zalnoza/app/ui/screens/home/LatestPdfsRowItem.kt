/*
 * Renders the latest-PDFs slot as a horizontally scrolling row built from the home state's
 * latestPdfs. A tap on a card becomes a call to onNavigateToPdfViewer with that document's id.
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

internal class LatestPdfsRowItem(
    private val uiState: State<HomeUiState>,
    private val onNavigateToPdfViewer: (String) -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Unlike FeaturedTestsRowItem, this row has no empty check, so an empty latestPdfs list
        // gives a row with no cards.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            items(
                items = uiState.value.latestPdfs,
            ) { material ->
                PdfCard(
                    document = material,
                    onClick = { onNavigateToPdfViewer(material.id) },
                )
            }
        }
    }
}
