/*
 * Renders a job's application dates inside the caller's Column: two labelled InfoRow entries for
 * the start and last dates, then the free-form important-dates text when it has content.
 */
package com.zalnoza.app.ui.screens.jobs

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.ui.theme.TextSecondaryLight

@Composable
internal fun ColumnScope.ApplicationDatesSection(item: JobUpdate) {
    InfoRow("Application Start", item.startDate)
    InfoRow("Last Date to Apply", item.lastDate, highlight = true)
    // A blank or whitespace-only importantDates skips both the spacer and the text, so no empty
    // gap trails the last row.
    if (item.importantDates.isNotBlank()) {
        Spacer(Modifier.height(4.dp))
        Text(
            item.importantDates,
            color = TextSecondaryLight,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
