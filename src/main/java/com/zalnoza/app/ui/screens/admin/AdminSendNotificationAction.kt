/*
 * Checks the title and message states before sending a broadcast. When both are non-blank, it
 * sends through the view model, confirms with a toast and navigates back. Otherwise, only a prompt
 * toast appears and the screen stays open.
 */
package com.zalnoza.app.ui.screens.admin

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

internal class AdminSendNotificationAction(private val viewModel: AdminViewModel, private val context: Context, private val onNavigateBack: () -> Unit, private val title: MutableState<String>, private val message: MutableState<String>) : () -> Unit {
    override fun invoke() {
        // Text made only of whitespace counts as blank here, so it is rejected.
        if (title.value.isNotBlank() && message.value.isNotBlank()) {
            viewModel.sendBroadcastNotification(
                title = title.value,
                message = message.value
            )
            Toast.makeText(context, "Notification broadcast sent!", Toast.LENGTH_SHORT).show()
            onNavigateBack()
        } else {
            Toast.makeText(context, "Please enter title and message", Toast.LENGTH_SHORT).show()
        }
    }
}
