/*
 * Renders the lazy-list entry at a given index as a ChatMessageBubble.
 */
package com.zalnoza.app.ui.screens.courses

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.zalnoza.app.data.model.ChatMessage

class ChatMessageItemContent(private val items: List<Any?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast fails at run time if the item is null or not a ChatMessage.
        val msg = items[index] as ChatMessage
        ChatMessageBubble(msg)
    }
}
