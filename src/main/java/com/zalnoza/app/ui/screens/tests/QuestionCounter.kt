/*
 * Renders a one-line progress label from the shared current index and question list, reading both
 * state holders so it recomposes whenever either changes.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnoza.app.data.model.Question
import com.zalnoza.app.ui.theme.CairoNavy

@Composable
fun QuestionCounter(currentIndex: MutableIntState, questions: State<List<Question>>) {
    // currentIndex is zero-based, so one is added for display; for example, index 2 with 10
    // questions reads "Question 3 of 10".
    Text(
        text     = "Question ${currentIndex.intValue + 1} of ${questions.value.size}",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color    = CairoNavy,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold
    )
}
