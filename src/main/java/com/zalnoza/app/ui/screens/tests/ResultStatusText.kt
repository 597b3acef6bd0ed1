/*
 * Renders the badge label for a result as an English status plus a Hindi phrase, green when passed
 * and red otherwise. Its padding sets the inner spacing of the Surface badge in ResultCardContent.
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

@Composable
fun ResultStatusText(result: TestResult) {
    Text(
        text = if (result.passed) "PASSED • बधाई हो!" else "NEEDS PRACTICE • सुधार की आवश्यकता",
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        color = if (result.passed) SuccessGreen else ErrorRed,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}
