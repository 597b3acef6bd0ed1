/*
 * Fills a lazy grid with one numbered square per question. The shared answer map, review list and
 * current index set each square's colors. Tapping a square invokes a PaletteItemClick built from
 * its index, the current-index state and the palette-sheet flag.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zalnoza.app.data.model.Question
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.CardBorder
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.TextPrimaryLight

class TestGridItems(
    private val questions: State<List<Question>>,
    private val userAnswers: SnapshotStateMap<String, String>,
    private val markedForReview: SnapshotStateList<String>,
    private val currentIndex: MutableIntState,
    private val showPaletteSheet: MutableState<Boolean>
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // Reading questions.value ties the grid items to the question state, so an empty list
        // yields no squares.
        scope.itemsIndexed(questions.value) { index, question ->
            val isAnswered = userAnswers.containsKey(question.id)
            val isMarked = markedForReview.contains(question.id)
            val isCurrent = index == currentIndex.intValue

            // The order of these checks sets priority: current beats marked, and marked beats
            // answered. For example, a square that is answered and marked but not current is
            // orange.
            val bgColor = when {
                isCurrent -> CairoNavy
                isMarked -> CairoOrange
                isAnswered -> SuccessGreen
                else -> CardBorder
            }

            // remember(index) keeps one click handler per slot across recompositions.
            Box(
                modifier = Modifier
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(bgColor)
                    .clickable(onClick = remember(index) { PaletteItemClick(index, currentIndex, showPaletteSheet) }),
                contentAlignment = Alignment.Center
            ) {
                // Labels are one-based, so index 0 shows 1. Any highlighted square gets white
                // text, and only the plain border color gets dark text.
                Text(
                    "${index + 1}",
                    color = if (isAnswered || isMarked || isCurrent) Color.White else TextPrimaryLight,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

}
