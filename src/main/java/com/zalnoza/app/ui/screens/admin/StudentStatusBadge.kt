/*
 * Shows a small bold status tag for a student: "ACTIVE" in green when isActive is true, otherwise
 * "BLOCKED" in red.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnoza.app.data.model.User
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.SuccessGreen

@Composable
internal fun StudentStatusBadge(student: User) {
    // The text and the colour test the same flag, so the label and its colour always agree; the
    // tag has padding but no background.
    Text(
        text = if (student.isActive) "ACTIVE" else "BLOCKED",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = if (student.isActive) SuccessGreen else ErrorRed,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )
}
