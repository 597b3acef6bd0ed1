/*
 * Draws the control row under a test question: Prev, a bookmark toggle for review, Clear, and a
 * Next button that becomes Review on the last question. Each handler writes straight into state
 * owned by the caller: the current index, the marked-for-review id list, the answers map and the
 * submit-dialog flag. The caller's recomposition then supplies new plain values for isMarked,
 * currentQ and selectedOption. Clear removes the current question's answer and is enabled only
 * while selectedOption is non-null.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalnoza.app.data.model.Question
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.textMutedLight
import com.zalnoza.app.ui.theme.TextSecondaryLight

@Composable
fun TestTakingScreenNavRow(
    isMarked:       Boolean,
    currentQ:       Question,
    selectedOption: String?,
    questions:      State<List<Question>>,
    currentIndex:   MutableIntState,
    markedForReview: SnapshotStateList<String>,
    userAnswers:     SnapshotStateMap<String, String>,
    showSubmitDialog: MutableState<Boolean>
) {
    // The decrement has no lower bound of its own; the Prev button's enabled check (index > 0)
    // keeps the index from going below zero.
    val previousAction: () -> Unit = { currentIndex.intValue-- }
    // Chooses remove or add from the isMarked value passed in, not from a lookup in
    // markedForReview, so the toggle flips correctly only while the two agree.
    val markToggleAction: () -> Unit = { markedForReview.apply { if (isMarked) remove(currentQ.id) else add(currentQ.id) } }
    // SpaceBetween puts Prev at the start and Next/Review at the end, with the bookmark and Clear
    // spaced between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Prev
        OutlinedButton(
            onClick = previousAction,
            enabled = currentIndex.intValue > 0,
            shape   = RoundedCornerShape(8.dp)
        ) { Text("← Prev") }

        // Mark for review
        IconButton(onClick = markToggleAction) {
            // The icon shows a filled orange bookmark when the current question is marked and an
            // outlined, secondary-coloured one otherwise.
            Icon(
                if (isMarked) Icons.Default.Bookmark else Icons.Default.BookmarkBorder,
                contentDescription = "Review",
                tint = if (isMarked) CairoOrange else TextSecondaryLight
            )
        }

        // Clear
        TextButton(
            onClick = { userAnswers.remove(currentQ.id) },
            enabled = selectedOption != null
        ) { Text("Clear", color = if (selectedOption != null) ErrorRed else textMutedLight) }

        // Next / Review
        Button(
            onClick = {
                if (currentIndex.intValue < questions.value.size - 1) currentIndex.intValue++
                else showSubmitDialog.value = true
            },
            shape  = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (currentIndex.intValue == questions.value.size - 1) SuccessGreen else CairoNavy
            )
        ) {
            // The label and the green container colour switch at index == size - 1, the same point
            // where onClick stops incrementing and sets showSubmitDialog instead. With 10
            // questions, index 9 shows "Review" and opens the dialog rather than moving to index
            // 10.
            Text(
                if (currentIndex.intValue == questions.value.size - 1) "Review" else "Next",
                fontWeight = FontWeight.Bold
            )
        }
    }
}
