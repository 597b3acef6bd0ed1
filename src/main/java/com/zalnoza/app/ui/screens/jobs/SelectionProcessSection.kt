/*
 * Shows a job's selection process as a single body-medium text block in the primary text colour.
 */
package com.zalnoza.app.ui.screens.jobs

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.ui.theme.TextPrimaryLight

@Composable
internal fun ColumnScope.SelectionProcessSection(item: JobUpdate) {
    // No line height is set here, unlike the description text, so bodyMedium's own line spacing
    // applies.
    Text(
        item.selectionProcess,
        color = TextPrimaryLight,
        style = MaterialTheme.typography.bodyMedium
    )
}
