/*
 * Lays out one test result as a centred column: a tinted pass/fail badge, the test title, the
 * score and percentage, a divider, then a row of four question counts. The badge tint and the text
 * colour in ResultStatusText both follow result.passed, so they switch together between
 * SuccessGreen and ErrorRed. The ColumnScope receiver means it can only be called from column
 * content, such as the Card lambda in ResultCardItem.
 */
package com.zalnoza.app.ui.screens.tests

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
import androidx.compose.ui.unit.sp

import com.zalnoza.app.data.model.TestResult
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.DividerColor
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.TextPrimaryLight
import com.zalnoza.app.ui.theme.TextSecondaryLight

@Composable
fun ColumnScope.ResultCardContent(result: TestResult) {
    Column(
        modifier = Modifier.padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Pass/Fail badge
        Surface(
            shape = RoundedCornerShape(20.dp),
            color = (if (result.passed) SuccessGreen else ErrorRed).copy(alpha = 0.15f)
        ) {
            ResultStatusText(result)
        }

        Spacer(Modifier.height(14.dp))

        Text(
            text = result.testTitle,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(Modifier.height(8.dp))

        Text(
            text = "${result.score} pts",
            color = CairoNavy,
            fontSize = 32.sp,
            fontWeight = FontWeight.ExtraBold
        )

        Text(
            text = "Score Percentage: ${result.percentage.toInt()}%",
            color = TextSecondaryLight,
            style = MaterialTheme.typography.bodyMedium
        )

        Spacer(Modifier.height(16.dp))
        HorizontalDivider(color = DividerColor)
        Spacer(Modifier.height(16.dp))

        // Result breakdown
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // Each badge receives a label, its count already turned into a string, and a colour;
            // SpaceAround spreads the four across the full width with equal space around each.
            ScoreStatBadge("Total", "${result.totalQuestions}", CairoNavy)
            ScoreStatBadge("Attempted", "${result.attemptedQuestions}", TextPrimaryLight)
            ScoreStatBadge("Correct", "${result.correctAnswers}", SuccessGreen)
            ScoreStatBadge("Wrong", "${result.wrongAnswers}", ErrorRed)
        }
    }
}
