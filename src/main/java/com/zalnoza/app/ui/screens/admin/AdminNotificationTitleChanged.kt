/*
 * Writes each new notification title text into the shared Compose state that holds it.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class AdminNotificationTitleChanged(private val title: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        title.value = value
    }
}
