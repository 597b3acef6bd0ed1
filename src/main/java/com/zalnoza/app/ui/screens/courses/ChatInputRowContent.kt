/*
 * Lays out a chat input bar: a rounded outlined text field takes the leftover row width, and a
 * circular navy send button sits after it. The typed text lives in the caller-owned chatInputText
 * state. This composable reads that state for display and passes the same holder to both the
 * change handler and the send handler. The view model, course, teacher name, scope, list state and
 * message list are not read here; they go straight to the send handler.
 */
package com.zalnoza.app.ui.screens.courses

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.zalnoza.app.data.model.ChatMessage
import com.zalnoza.app.data.model.Course
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CardBorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ChatInputRowContent(
    chatInputText: MutableState<String>,
    viewModel: CourseViewModel,
    course: Course,
    teacherName: String,
    coroutineScope: CoroutineScope,
    chatListState: LazyListState,
    chatMessages: State<List<ChatMessage>>,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // CenterVertically keeps the 46dp button centred against the field as the field grows from
        // one line to three.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the field all the width left after the 8dp spacer and the fixed
            // 46dp button. maxLines = 3 caps its height, so longer text scrolls inside it.
            OutlinedTextField(
                value = chatInputText.value,
                onValueChange = ChatInputOnValueChange(chatInputText),
                modifier = Modifier.weight(1f),
                placeholder = { ChatInputPlaceholder() },
                maxLines = 3,
                shape = RoundedCornerShape(24.dp),
                colors =
                    OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = CairoNavy,
                        unfocusedBorderColor = CardBorder,
                    ),
            )
            Spacer(Modifier.width(8.dp))
            IconButton(
                onClick = SendChatMessageOnClick(viewModel, course, teacherName, chatInputText, coroutineScope, chatListState, chatMessages),
                modifier =
                    Modifier
                        .size(46.dp)
                        .clip(CircleShape)
                        .background(CairoNavy),
            ) {
                ChatSendIcon()
            }
        }
    }
}
