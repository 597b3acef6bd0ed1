/*
 * Renders the form an admin uses to write a notification: a single-line title field, a multi-line
 * body field and a send button. The text lives in MutableState holders owned by the caller, so it
 * survives recomposition only as long as the caller keeps those holders. The button passes the
 * same holders, along with the view model, context and back callback, to onSendNotification.
 */
package com.zalnoza.app.ui.screens.admin

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalnoza.app.ui.theme.CairoOrange

@Composable
internal fun AdminSendNotificationFields(
    title: MutableState<String>,
    message: MutableState<String>,
    viewModel: AdminViewModel,
    context: Context,
    onNavigateBack: () -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text("Compose Notification Message", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        // Each keystroke writes straight back into the caller's state, and that write is what
        // triggers recomposition with the new text.
        OutlinedTextField(
            value = title.value,
            onValueChange = { title.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Notification Title") },
            singleLine = true
        )
        // minLines = 3 keeps room for a longer body even while it is empty, and the field can
        // still grow as the text wraps.
        OutlinedTextField(
            value = message.value,
            onValueChange = { message.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Notification Message Body") },
            singleLine = false,
            minLines = 3
        )
        // onSendNotification receives the state holders rather than their values, so it reads the
        // text as it is at click time.
        Button(
            onClick = {
                onSendNotification(viewModel, context, onNavigateBack, title, message)
            },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = CairoOrange)
        ) {
            Text("Send Global Priority Notification")
        }
    }
}
