/*
 * Renders a small bold status tag for one TestResult, with the passed flag choosing both the
 * wording and the theme colour.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalnoza.app.data.model.TestResult
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.SuccessGreen

internal class TestResultStatusLabel(
    private val result: TestResult,
) {

    @Composable
    operator fun invoke() {
        // Only result.passed is read here: true gives PASSED in SuccessGreen and false gives NEEDS
        // PRACTICE in ErrorRed, so the text and colour always match.
        val label = if (result.passed) "PASSED" else "NEEDS PRACTICE"
        val color = if (result.passed) SuccessGreen else ErrorRed
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = color,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
