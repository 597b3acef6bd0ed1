/*
 * Writes each edited chat input string into the shared mutable state that holds the typed text.
 */
package com.zalnoza.app.ui.screens.courses

import androidx.compose.runtime.MutableState

internal class ChatInputOnValueChange(
    private val chatInputText: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        chatInputText.value = text
    }
}
