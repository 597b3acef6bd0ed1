/*
 * Supplies the toggle button's text, which names the action to take rather than the current state:
 * an active student shows "Block" and a blocked one "Unblock".
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.zalnoza.app.data.model.User

@Composable
internal fun RowScope.StudentToggleLabel(
    student: User
) {
    Text(
        text = if (student.isActive) "Block" else "Unblock",
        fontSize = 12.sp
    )
}
