/*
 * Builds the top block of a job detail card: a tinted badge, the job title and department, a
 * divider, and a row pairing the vacancy count with the salary. It runs as a ColumnScope extension
 * but opens its own Column padded by 16.dp, so every child stacks with that inset from the
 * caller's edges. Each value is shown exactly as the JobUpdate field holds it, with no formatting
 * here.
 */
package com.zalnoza.app.ui.screens.jobs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.DividerColor
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.TextPrimaryLight
import com.zalnoza.app.ui.theme.TextSecondaryLight

@Composable
internal fun ColumnScope.JobDetailCardContent(item: JobUpdate) {
    Column(
        Modifier
            .padding(16.dp)
    ) {
        // A 0.1 alpha CairoNavy gives the badge a light tint rather than a solid navy block.
        Surface(
            shape = RoundedCornerShape(4.dp),
            color = CairoNavy.copy(alpha = 0.1f)
        ) {
            // The badge's contents come from JobDetailSurfaceContent, which receives the whole
            // item.
            JobDetailSurfaceContent(item)
        }

        Spacer(Modifier.height(8.dp))

        Text(
            text = item.title,
            fontWeight = FontWeight.Bold,
            color = TextPrimaryLight,
            style = MaterialTheme.typography.titleLarge
        )
        // Only 4.dp separates title from department so the two read as one heading, against 8.dp
        // after the badge.
        Spacer(Modifier.height(4.dp))
        Text(
            text = item.department,
            color = TextSecondaryLight,
            style = MaterialTheme.typography.bodyMedium
        )

        // Equal 12.dp gaps above and below the divider set the heading apart from the metrics row.
        Spacer(Modifier.height(12.dp))
        HorizontalDivider(color = DividerColor)
        Spacer(Modifier.height(12.dp))

        // Key highlights row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // SpaceBetween places vacancies at the left edge and salary at the right edge, and
            // Alignment.Top lines up their tops if their heights differ; orange marks vacancies
            // and green marks salary.
            KeyMetric("Total Vacancies", item.vacancy, CairoOrange)
            KeyMetric("Salary", item.salary, SuccessGreen)
        }
    }
}
