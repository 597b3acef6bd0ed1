/*
 * Draws the header above the latest-PDF row: a 16 dp spacer to separate it from the previous item,
 * then a section header whose view-all action calls onNavigateToAllPdfs.
 */
package com.zalnoza.app.ui.screens.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class LatestPdfsHeaderItem(
    private val onNavigateToAllPdfs: () -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Spacer(modifier = Modifier.height(16.dp))
        SectionHeader(
            title = "Latest Study Notes & PDFs",
            subtitle = "Handwritten theory & practice sets",
            onViewAll = onNavigateToAllPdfs,
        )
    }
}
