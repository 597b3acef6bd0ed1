/*
 * Writes each new notification message text into the shared Compose state that holds it.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class AdminNotificationMessageChanged(private val message: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        message.value = value
    }
}
