/*
 * Lists a job's qualification, age limit and application fee as three InfoRow entries, in that
 * order, inside the caller's Column.
 */
package com.zalnoza.app.ui.screens.jobs

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.zalnoza.app.data.model.JobUpdate

@Composable
internal fun ColumnScope.EligibilitySection(item: JobUpdate) {
    InfoRow("Educational Qualification", item.qualification)
    InfoRow("Age Limit", item.ageLimit)
    InfoRow("Application Fee", item.applicationFee)
}
