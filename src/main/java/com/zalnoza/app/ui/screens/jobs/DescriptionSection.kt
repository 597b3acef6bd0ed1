/*
 * Shows a job's description as a single body-medium text block in the primary text colour.
 */
package com.zalnoza.app.ui.screens.jobs

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.ui.theme.TextPrimaryLight

@Composable
internal fun ColumnScope.DescriptionSection(item: JobUpdate) {
    // The explicit 22.sp line height replaces whatever line height bodyMedium would otherwise
    // supply.
    Text(
        item.description,
        color = TextPrimaryLight,
        lineHeight = 22.sp,
        style = MaterialTheme.typography.bodyMedium
    )
}
