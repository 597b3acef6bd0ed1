/*
 * Sends the typed chat text through the view model with the course id and teacher name. In the
 * callback given to the view model, it then scrolls the chat list to its last message.
 */
package com.zalnoza.app.ui.screens.courses

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zalnoza.app.data.model.ChatMessage
import com.zalnoza.app.data.model.Course
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SendChatMessageOnClick(
    private val viewModel: CourseViewModel,
    private val course: Course,
    private val teacherName: String,
    private val chatInputText: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val chatListState: LazyListState,
    private val chatMessages: State<List<ChatMessage>>,
) : () -> Unit {
    override fun invoke(): Unit {
        // Whitespace-only input sends nothing and leaves the field unchanged.
        if (chatInputText.value.isNotBlank()) {
            val msgToSend = chatInputText.value
            chatInputText.value = ""
            viewModel.sendChatMessage(course.id, msgToSend, teacherName) {
                coroutineScope.launch {
                    // Skips the scroll on an empty list, where size - 1 would be -1.
                    if (chatMessages.value.isNotEmpty()) {
                        chatListState.animateScrollToItem(chatMessages.value.size - 1)
                    }
                }
            }
        }
    }
}
