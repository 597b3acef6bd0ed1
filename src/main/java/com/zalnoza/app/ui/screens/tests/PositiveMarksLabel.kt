/*
 * Shows the current test's marks per question as small bold text in the SuccessGreen colour. The
 * label is built once for a test and drawn each time it is invoked from composition.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.ui.theme.SuccessGreen

import kotlin.Unit

internal class PositiveMarksLabel(private val currentTest: TestModel) {
    @Composable
    operator fun invoke() {
        // The plus sign is literal text and the value appears in its plain string form, so the
        // number is neither formatted nor checked for sign here.
        Text(
            text = "+${currentTest.marksPerQuestion}",
            color = SuccessGreen,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
        )
    }
}
