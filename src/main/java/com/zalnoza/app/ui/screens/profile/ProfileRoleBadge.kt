/*
 * Draws a small bold label that says whether the user is an administrator or a student, in orange
 * or in blue.
 */
package com.zalnoza.app.ui.screens.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnoza.app.data.model.User
import com.zalnoza.app.ui.theme.CairoBlue
import com.zalnoza.app.ui.theme.CairoOrange

@Composable
internal fun ProfileRoleBadge(user: User?) {
    // A null user gets the student label, because only an exact true picks the admin one.
    val (text, color) = if (user?.isAdmin == true)
        "🛡️ ADMINISTRATOR" to CairoOrange
    else "🎓 STUDENT ACCOUNT" to CairoBlue
    Text(text, modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold)
}
