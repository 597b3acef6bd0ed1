/*
 * Shows the outcome of a finished test: a top bar, a scrolling list of summary, actions and
 * per-question review, and small row and badge composables used to build that list.
 * TestResultScreen wraps a LazyColumn in a Scaffold and hands its scope to testResultContent,
 * which builds a TestResultLazyListContent from the same result, questions, answers and callbacks
 * and invokes it on that scope. ReviewOptionRow, ScoreStatBadge, TestResultSummary,
 * TestResultActions, TestResultExplanation and TestResultStatusLabel each render one piece, with
 * colour chosen only from the Boolean and String inputs they receive. onNavigateBack is wired both
 * to the bar's close icon and to the outlined action button.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalnoza.app.R
import com.zalnoza.app.data.model.Question
import com.zalnoza.app.data.model.TestResult
import com.zalnoza.app.ui.theme.backgroundLight
import com.zalnoza.app.ui.theme.CardBorder
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.TextPrimaryLight
import com.zalnoza.app.ui.theme.TextSecondaryLight

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TestResultScreen(
    result: TestResult,
    questions: List<Question>,
    userAnswers: Map<String, String>,
    onNavigateBack: () -> Unit,
    onRetakeTest: (String) -> Unit
) {
    // The Scaffold's paddingValues are applied to the LazyColumn before its background, so list
    // content starts below the navy top bar instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("نتيجة الاختبار", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // The close icon only calls onNavigateBack, so leaving from here and from
                        // the outlined button in TestResultActions does the same thing.
                        Icon(Icons.Default.Close, contentDescription = "إنهاء")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = CairoNavy,
                    navigationIconContentColor = Color.White,
                    titleContentColor = Color.White,
                )
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(backgroundLight),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Named arguments keep this call correct even though their order differs from
            // testResultContent's parameter list; all list items come from this one call.
            testResultContent(
                questions = questions,
                result = result,
                onNavigateBack = onNavigateBack,
                onRetakeTest = onRetakeTest,
                userAnswers = userAnswers
            )
        }
    }
}

@Composable
fun ReviewOptionRow(label: String, text: String, correctOption: String, userChosenOption: String?) {
    // Both matches ignore case, so label "b" matches correctOption "B"; a null userChosenOption
    // never equals a label, so an unanswered question marks no option as the user's.
    val isCorrect = label.equals(correctOption, ignoreCase = true)
    val isUserSelected = label.equals(userChosenOption, ignoreCase = true)
    
    // Correct takes priority over selected: if the user picked the correct option, the row gets
    // the green tint, not red.
    val containerColor = when {
        isCorrect -> SuccessGreen.copy(alpha = 0.12f)
        isUserSelected && !isCorrect -> ErrorRed.copy(alpha = 0.12f)
        else -> Color.Transparent
    }
    
    val shape = RoundedCornerShape(6.dp)

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp),
        shape = shape,
        color = containerColor
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Circle with the option label
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .clip(CircleShape)
                    .background(
                        when {
                            // The same precedence holds here at full colour: correct is green, a
                            // wrong pick is red, and any other option shows CardBorder.
                            isCorrect -> SuccessGreen
                            isUserSelected -> ErrorRed
                            else -> CardBorder
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // White text is used only when the circle is green or red, so the label stays
                // readable on the filled circle.
                Text(
                    text = label,
                    color = if (isCorrect || isUserSelected) Color.White else TextPrimaryLight,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Spacer(modifier = Modifier.width(8.dp))

            // weight(1f) lets the option text take the remaining width, which pushes any trailing
            // icon to the row's end.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                fontSize = 12.sp,
                color = when {
                    isCorrect -> SuccessGreen
                    isUserSelected -> ErrorRed
                    else -> TextPrimaryLight
                },
                fontWeight = if (isCorrect || isUserSelected) FontWeight.Bold else FontWeight.Normal
            )

            // At most one icon is drawn, a check for the correct option or a cross for a wrong
            // pick; options in neither case get no icon and no space reserved.
            if (isCorrect) {
                Icon(
                    Icons.Default.CheckCircle,
                    contentDescription = "Correct",
                    tint = SuccessGreen,
                    modifier = Modifier.size(16.dp)
                )
            } else if (isUserSelected) {
                Icon(
                    Icons.Default.Cancel,
                    contentDescription = "Wrong",
                    tint = ErrorRed,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}

@Composable
fun ScoreStatBadge(title: String, value: String, color: Color) {
    // The value sits above the title, with the value in the caller's colour and the title always
    // in TextSecondaryLight.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = value, color = color, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(text = title, color = TextSecondaryLight, fontSize = 11.sp)
    }
}

// The review header's font: res/font/orbitron.ttf, a copy of a font this machine has.
val orbitronFontFamily = FontFamily(Font(R.font.orbitron))

/**
 * Extension on LazyListScope, so it can be called only inside a lazy list builder such as the
 * LazyColumn in TestResultScreen; it returns whatever the invoke call returns.
 */
internal fun LazyListScope.testResultContent(
    questions: List<Question>,
    result: TestResult,
    onNavigateBack: () -> Unit,
    onRetakeTest: (String) -> Unit,
    userAnswers: Map<String, String>
) = TestResultLazyListContent(questions, result, onNavigateBack, onRetakeTest, userAnswers).invoke(this)

/**
 * Forwards the result to ResultCardItem; being a LazyItemScope extension, it is meant to be called
 * from inside a list item.
 */
@Composable
internal fun LazyItemScope.TestResultSummary(result: TestResult) = ResultCardItem(result)

@Composable
internal fun TestResultActions(onNavigateBack: () -> Unit, onRetakeTest: (String) -> Unit, result: TestResult) {
    // Both buttons take weight(1f), so they split the row's width equally around a 12dp gap.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        OutlinedButton(
            onClick = onNavigateBack,
            modifier = Modifier.weight(1f),
            content = ComposableSingletonsTestResultScreenKt.allTestsLabel
        )
        // onClick is the value RetakeTestAction builds from result and onRetakeTest, so which
        // String reaches onRetakeTest is decided there, not in this function.
        Button(
            onClick = RetakeTestAction(result, onRetakeTest),
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(containerColor = CairoNavy),
            content = ComposableSingletonsTestResultScreenKt.retakeTestLabel
        )
    }
}

@Composable
internal fun TestResultExplanation(question: Question) {
    // The heading is drawn even when question.explanation is empty, in which case only the orange
    // label is visible.
    Column(modifier = Modifier.padding(10.dp)) {
        Text("Explanation", color = CairoOrange, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        Text(question.explanation, color = TextPrimaryLight, fontSize = 12.sp)
    }
}

// The per-question badge of the review: Correct, Skipped or Wrong.
@Composable
internal fun TestResultStatusLabel(isCorrect: Boolean, isSkipped: Boolean) {
    // isCorrect is checked first, so it wins when both flags are true; for example isCorrect false
    // and isSkipped true yields "Skipped" in TextSecondaryLight, and both false yields "Wrong" in
    // ErrorRed.
    Text(
        text = if (isCorrect) "Correct" else if (isSkipped) "Skipped" else "Wrong",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = if (isCorrect) SuccessGreen else if (isSkipped) TextSecondaryLight else ErrorRed,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )
}
