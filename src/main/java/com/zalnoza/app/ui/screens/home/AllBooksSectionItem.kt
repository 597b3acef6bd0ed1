/*
 * Draws the all-books section heading: a 16 dp gap, then a SectionHeader whose view-all action
 * calls the supplied navigation callback.
 */
package com.zalnoza.app.ui.screens.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun AllBooksSectionItem(
    onNavigateToAllBooks: () -> Unit
) {
    Spacer(Modifier.height(16.dp))
    SectionHeader(
        title = "Acme Press Books",
        subtitle = "Home delivery available all over India",
        onViewAll = onNavigateToAllBooks
    )
}
