/*
 * Builds the scrollable body of a test review: a score summary, action buttons, a heading, then
 * one card per question. The class is itself a function over LazyListScope, so an instance can be
 * passed where a LazyColumn content lambda is expected, and invoke adds the items in that fixed
 * order. Each card compares the user's recorded answer with the question's correct option to
 * choose its status tint and label, then passes both values on to the option rows.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnoza.app.data.model.Question
import com.zalnoza.app.data.model.TestResult
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.textMutedLight
import com.zalnoza.app.ui.theme.TextPrimaryLight

/**
 * Body for the review screen's LazyColumn.
 */
internal class TestResultLazyListContent(
    private val questions: List<Question>,
    private val result: TestResult,
    private val onNavigateBack: () -> Unit,
    private val onRetakeTest: (String) -> Unit,
    private val userAnswers: Map<String, String>,
) : (LazyListScope) -> Unit {
    /**
     * Only declares items; each item's composable runs when the LazyColumn lays that item out.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            TestResultSummary(result = result)
        }

        lazyColumn.item {
            TestResultActions(
                onNavigateBack = onNavigateBack,
                onRetakeTest = onRetakeTest,
                result = result
            )
        }

        lazyColumn.item {
            Text(
                text = "Detailed Review",
                style = MaterialTheme.typography.titleMedium.copy(
                    fontFamily = orbitronFontFamily,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    letterSpacing = 0.8.sp
                ),
                color = CairoNavy
            )
        }

        // One item per question, read by index from questions. With key null the list identifies
        // items by position, and a null content type puts every card in the same reuse group.
        lazyColumn.items(
            count = questions.size,
            key = null,
            contentType = { null }
        ) { index ->
            val question = questions[index]
            // Answers are looked up by question id, so a question with no entry in userAnswers
            // counts as skipped.
            val userAnswer = userAnswers[question.id]
            // The comparison ignores case, so a stored "b" matches a correct option "B". A null
            // answer gives null here, and == true turns that into false.
            val isCorrect = userAnswer?.equals(question.correctOption, ignoreCase = true) == true
            // An answer that is present but wrong leaves both flags false, which falls through to
            // the error style below.
            val isSkipped = userAnswer == null

            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = SurfaceLight),
                elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // index starts at zero, so the first card reads "Question 1".
                        Text(
                            "Question ${index + 1}",
                            color = CairoNavy,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // isCorrect needs a non-null answer, so it and isSkipped are never both
                        // true. The branches are therefore exclusive, and the badge is tinted
                        // green, muted or red.
                        Surface(
                            shape = RoundedCornerShape(4.dp),
                            color = when {
                                isCorrect -> SuccessGreen.copy(alpha = 0.15f)
                                isSkipped -> textMutedLight.copy(alpha = 0.15f)
                                else -> ErrorRed.copy(alpha = 0.15f)
                            }
                        ) {
                            TestResultStatusLabel(
                                isCorrect = isCorrect,
                                isSkipped = isSkipped
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = question.questionText,
                        color = TextPrimaryLight,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(modifier = Modifier.height(10.dp))

                    // Each row receives its letter, the option text, the correct option and the
                    // user's answer, so any highlighting of chosen or correct options is decided
                    // inside ReviewOptionRow rather than here.
                    ReviewOptionRow("A", question.optionA, question.correctOption, userAnswer)
                    ReviewOptionRow("B", question.optionB, question.correctOption, userAnswer)
                    ReviewOptionRow("C", question.optionC, question.correctOption, userAnswer)
                    ReviewOptionRow("D", question.optionD, question.correctOption, userAnswer)

                    // The explanation panel and its spacer are left out when the explanation is
                    // empty or only whitespace.
                    if (question.explanation.isNotBlank()) {
                        Spacer(modifier = Modifier.height(12.dp))
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(8.dp),
                            color = CairoOrange.copy(alpha = 0.08f)
                        ) {
                            TestResultExplanation(question = question)
                        }
                    }
                }
            }
        }
    }
}
