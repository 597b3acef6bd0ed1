/*
 * Runs one timed mock-test attempt and, once it is submitted, shows its scorecard in the same
 * place. TestTakingScreen loads the test, the user's access and the questions from the view model.
 * While the test or its questions are missing, it shows a locked panel with an unlock dialog or a
 * loading message. Once both are present, it shows one question at a time with answer options, a
 * bottom navigation row, a palette sheet and a submit dialog. Answers are kept in a map from
 * question id to option letter. A one-second countdown submits the test by itself when it reaches
 * zero, and submitting stores a Triple in submitted, which swaps the screen for TestResultScreen.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.data.model.Question
import com.zalnoza.app.data.model.TestResult
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.CardBorder
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.TextPrimaryLight
import com.zalnoza.app.ui.theme.TextSecondaryLight
import com.zalnoza.app.ui.theme.backgroundLight
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TestTakingScreen(
    testId: String,
    onNavigateBack: () -> Unit,
    onRetakeTest: (String) -> Unit,
    viewModel: TestViewModel = viewModel()
) {
    // The flow is created once per testId through remember, so recomposition does not start a new
    // query. It reads null until the first emission.
    val currentTest = remember(testId) { viewModel.getTest(testId) }.collectAsState(initial = null).value
    // hasAccess stays null until it is known, so the locked panel waits for an explicit false.
    val hasAccess = remember(testId) { viewModel.hasTestAccess(testId) }.collectAsState(initial = null).value
    // Asked again once access changes, so a test unlocked here loads its questions.
    val questions = remember(testId, hasAccess) { viewModel.getQuestions(testId) }.collectAsState(initial = emptyList())
    // Holds the result, the question list it was scored on and the answers given; it is set only
    // through the onTestSubmitted callback below.
    val submitted = remember { mutableStateOf<Triple<TestResult, List<Question>, Map<String, String>>?>(null) }

    // After submitting, the scorecard takes the screen's place; there is no route of its own.
    submitted.value?.let { (result, answeredQuestions, answers) ->
        TestResultScreen(result, answeredQuestions, answers, onNavigateBack, onRetakeTest)
        // Returning early leaves all state and effects below out of composition, so the question
        // UI and the countdown loop stop once a result exists.
        return
    }

    // The index into questions; every read goes through coerceIn, so a list that shrinks cannot be
    // read past its end.
    val currentIndex = remember { mutableIntStateOf(0) }
    // Maps question id to the chosen letter, A to D. An id missing from the map counts as not
    // answered.
    val userAnswers = remember { mutableStateMapOf<String, String>() }
    // Holds the question ids flagged for review. Its size is the marked count shown in the palette
    // and in the submit dialog.
    val markedForReview = remember { mutableStateListOf<String>() }
    val showSubmitDialog = remember { mutableStateOf(false) }
    val showPaletteSheet = remember { mutableStateOf(false) }
    val showPurchaseDialog = remember { mutableStateOf(false) }
    val isProcessingPayment = remember { mutableStateOf(false) }
    // Setting this to false ends the countdown loop without submitting. It is handed to the exit
    // and submit actions.
    val isTimerRunning = remember { mutableStateOf(false) }
    // Handed to SubmitTestAction. While it is true, the submit chip and the dialog's submit button
    // are disabled, and the start-up effect does not start the timer.
    val isSubmitting = remember { mutableStateOf(false) }
    // Recreated when the test's duration becomes known. It is 0 while the test loads, then minutes
    // times 60, so 45 minutes gives 2700 seconds.
    val timeRemainingSeconds = remember(currentTest?.durationMinutes) { mutableIntStateOf((currentTest?.durationMinutes ?: 0) * 60) }
    val context = LocalContext.current
    // True only when the test and a non-empty question list are both present. It gates the timer
    // text, the exit and palette buttons, the submit chip and the bottom bar.
    val inProgress = currentTest != null && questions.value.isNotEmpty()
    // Built on every composition but used only as the exit icon's click while the attempt is in
    // progress.
    val exitAction = ExitTestAction(onNavigateBack, showSubmitDialog, isTimerRunning)

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(
                            currentTest?.title ?: "Mock Test",
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The countdown appears under the title only during an attempt.
                        if (inProgress) TestCountdownText(timeRemainingSeconds)
                    }
                },
                navigationIcon = {
                    if (inProgress) IconButton(onClick = exitAction, content = ComposableSingletonsTestTakingScreenKt.exitTestIcon)
                    else NavigateBackButtonContent(onNavigateBack).invoke()
                },
                actions = {
                    if (inProgress) {
                        // Opens the palette sheet, which is drawn further down only in the
                        // question branch.
                        IconButton(onClick = { showPaletteSheet.value = true }, content = ComposableSingletonsTestTakingScreenKt.paletteIcon)
                        // Opens the same submit dialog that the palette's Review & Submit button
                        // opens.
                        TextButton(
                            onClick = { showSubmitDialog.value = true },
                            enabled = !isSubmitting.value,
                            content = ComposableSingletonsTestTakingScreenKt.submitChip
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = CairoNavy,
                    navigationIconContentColor = Color.White
                )
            )
        },
        bottomBar = {
            if (inProgress) {
                // Uses the same coercion as the body, so with 10 questions and an index of 12 this
                // reads the question at index 9. The list is non-empty here because inProgress
                // holds.
                val currentQ = questions.value[currentIndex.intValue.coerceIn(0, questions.value.lastIndex)]
                Surface(color = SurfaceLight, shadowElevation = 6.dp) {
                    TestTakingScreenNavRow(
                        isMarked = currentQ.id in markedForReview,
                        currentQ = currentQ,
                        selectedOption = userAnswers[currentQ.id],
                        questions = questions,
                        currentIndex = currentIndex,
                        markedForReview = markedForReview,
                        userAnswers = userAnswers,
                        showSubmitDialog = showSubmitDialog
                    )
                }
            }
        }
    ) { paddingValues ->
        if (currentTest == null || questions.value.isEmpty()) {
            // This panel covers every state before questions are available: locked, or still
            // loading.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(backgroundLight)
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
            ) {
                // The locked panel needs an explicit false. If access is null, or true with no
                // questions yet, the loading text is shown instead.
                if (currentTest != null && hasAccess == false) {
                    ComposableSingletonsTestTakingScreenKt.lockedIcon()
                    ComposableSingletonsTestTakingScreenKt.lockedTitle()
                    Text(
                        "Unlock (₹${currentTest.price.toInt()}) to attempt ${currentTest.title}.",
                        color = TextSecondaryLight,
                        textAlign = TextAlign.Center
                    )
                    // Only opens the purchase dialog; the payment itself starts from that dialog's
                    // pay button.
                    Button(
                        onClick = { showPurchaseDialog.value = true },
                        colors = ButtonDefaults.buttonColors(containerColor = CairoOrange),
                        content = ComposableSingletonsTestTakingScreenKt.unlockTestLabel
                    )
                } else {
                    ComposableSingletonsTestTakingScreenKt.loadingQuestionsText()
                }
                // Leaves through onNavigateBack directly, because no attempt or timer is running
                // in this state.
                TextButton(onClick = onNavigateBack, content = ComposableSingletonsTestTakingScreenKt.backToTestSeriesLabel)
            }
        } else {
            // The index is read again here with the same bounds, because the body and the bottom
            // bar compose separately.
            val currentQ = questions.value[currentIndex.intValue.coerceIn(0, questions.value.lastIndex)]
            val selectedOption = userAnswers[currentQ.id]
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(backgroundLight)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // QuestionCounter takes the State holders rather than their values, so it
                    // reads them itself.
                    Surface(shape = RoundedCornerShape(6.dp), color = CairoNavy.copy(alpha = 0.1f)) {
                        QuestionCounter(currentIndex, questions)
                    }
                    Spacer(Modifier.weight(1f))
                    Surface(
                        shape = RoundedCornerShape(6.dp),
                        color = SuccessGreen.copy(alpha = 0.12f)
                    ) { PositiveMarksLabel(currentTest)() }
                    Surface(
                        shape = RoundedCornerShape(6.dp),
                        color = ErrorRed.copy(alpha = 0.12f)
                    ) { NegativeMarksLabel(currentTest)() }
                }
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = SurfaceLight)
                ) { QuestionTextContent(currentQ).invoke(this) }
                // Each row compares the stored letter with its own, so one row is outlined when
                // the question has an answer and none when it has not.
                AnswerOptionRow("A", currentQ.optionA, selectedOption == "A", SelectAnswerA(userAnswers, currentQ))
                AnswerOptionRow("B", currentQ.optionB, selectedOption == "B", SelectAnswerB(userAnswers, currentQ))
                AnswerOptionRow("C", currentQ.optionC, selectedOption == "C", SelectAnswerC(userAnswers, currentQ))
                AnswerOptionRow("D", currentQ.optionD, selectedOption == "D", SelectAnswerD(userAnswers, currentQ))
            }

            // onTestSubmitted fills submitted, and the next composition takes the early return to
            // TestResultScreen.
            val submitAction = SubmitTestAction(
                viewModel, currentTest, userAnswers, showSubmitDialog, isTimerRunning, isSubmitting, questions,
                timeRemainingSeconds, onTestSubmitted = { result, answeredQuestions, answers ->
                    submitted.value = Triple(result, answeredQuestions, answers)
                }
            )
            // The countdown starts with the questions and submits the test when it reaches zero.
            LaunchedEffect(Unit) { if (!isSubmitting.value) isTimerRunning.value = true }
            // The effect restarts whenever isTimerRunning flips. The loop ticks once a second and
            // checks the flag again after each wait, so a stop during the wait does not decrement
            // the time. With 3 seconds left, three ticks bring it to 0.
            LaunchedEffect(isTimerRunning.value) {
                while (isTimerRunning.value && timeRemainingSeconds.intValue > 0) {
                    delay(1000L)
                    if (isTimerRunning.value) timeRemainingSeconds.intValue--
                }
                // Reached when the loop ends. If the flag is still true, the time ran out and the
                // test is submitted automatically; if the flag was cleared instead, nothing is
                // submitted.
                if (isTimerRunning.value) submitAction()
            }

            // Counts only questions in the current list that have an answer. With 20 questions and
            // 12 answered, the palette shows Not answered 8.
            val answeredCount = questions.value.count { userAnswers.containsKey(it.id) }
            if (showPaletteSheet.value) {
                ModalBottomSheet(onDismissRequest = { showPaletteSheet.value = false }, containerColor = SurfaceLight) {
                    Column(
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        ComposableSingletonsTestTakingScreenKt.paletteTitle()
                        Text(
                            "Answered $answeredCount • Marked ${markedForReview.size} • Not answered ${questions.value.size - answeredCount}",
                            color = TextSecondaryLight,
                            fontSize = 12.sp
                        )
                        // Uses five columns, with height capped at 320dp, so 40 questions make 8
                        // rows that scroll inside the sheet.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(5),
                            modifier = Modifier.heightIn(max = 320.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            content = TestGridItems(questions, userAnswers, markedForReview, currentIndex, showPaletteSheet)
                        )
                        // The sheet is closed before the dialog opens, so the two are never shown
                        // together from this button.
                        Button(
                            onClick = { showPaletteSheet.value = false; showSubmitDialog.value = true },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = SuccessGreen),
                            content = ComposableSingletonsTestTakingScreenKt.reviewAndSubmitLabel
                        )
                    }
                }
            }
            // The dialog's counts are the same answeredCount and marked size that the palette
            // shows.
            if (showSubmitDialog.value) {
                // Dismissing by tapping outside or pressing back only hides the dialog, and the
                // attempt continues.
                AlertDialog(
                    onDismissRequest = HideSubmitDialogAction(showSubmitDialog),
                    title = ComposableSingletonsTestTakingScreenKt.submitTestTitle,
                    text = {
                        Text(
                            "Answered: $answeredCount of ${questions.value.size}\n" +
                                "Marked for review: ${markedForReview.size}\n" +
                                "Not answered: ${questions.value.size - answeredCount}",
                            color = TextSecondaryLight
                        )
                    },
                    confirmButton = {
                        Button(
                            onClick = submitAction,
                            enabled = !isSubmitting.value,
                            colors = ButtonDefaults.buttonColors(containerColor = SuccessGreen),
                            content = ComposableSingletonsTestTakingScreenKt.submitTestLabel
                        )
                    },
                    dismissButton = {
                        TextButton(onClick = HideSubmitDialogAction(showSubmitDialog), content = ComposableSingletonsTestTakingScreenKt.continueTestLabel)
                    }
                )
            }
        }
    }

    // The purchase dialog is drawn outside the Scaffold, so it can cover either panel. Dismissal
    // is ignored while a payment is processing. After an unlock changes hasAccess, the questions
    // are requested again.
    if (showPurchaseDialog.value && currentTest != null) {
        TestUnlockDialog(
            test = currentTest,
            isProcessingPayment = isProcessingPayment,
            onDismiss = { if (!isProcessingPayment.value) showPurchaseDialog.value = false },
            onPayment = { gateway, status ->
                viewModel.unlockTest(currentTest, gateway, status, PurchaseResultHandler(context, isProcessingPayment, showPurchaseDialog))
            }
        )
    }
}

// Remaining time as mm:ss; the last minute turns orange.
@Composable
private fun TestCountdownText(timeRemainingSeconds: MutableIntState) {
    // Splits the seconds into minutes and seconds, so 125 shows as 02:05. Below 60 seconds the
    // text turns orange.
    val seconds = timeRemainingSeconds.intValue
    Text(
        "Time left %02d:%02d".format(seconds / 60, seconds % 60),
        color = if (seconds < 60) CairoOrange else Color.White.copy(alpha = 0.85f),
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold
    )
}

// One answer option: its letter in a circle and its text; the chosen one is outlined in navy.
@Composable
internal fun AnswerOptionRow(label: String, text: String, selected: Boolean, onClick: () -> Unit) {
    // The whole row is clickable. Selection raises the border from 1dp to 2dp and tints the
    // background navy at 8% opacity.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = if (selected) CairoNavy.copy(alpha = 0.08f) else SurfaceLight,
        border = BorderStroke(if (selected) 2.dp else 1.dp, if (selected) CairoNavy else CardBorder)
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .background(if (selected) CairoNavy else CardBorder, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The letter turns white on the navy circle when selected, and stays dark on the
                // border-coloured circle otherwise.
                Text(label, color = if (selected) Color.White else TextPrimaryLight, fontWeight = FontWeight.Bold, fontSize = 13.sp)
            }
            Spacer(Modifier.width(12.dp))
            Text(text, color = TextPrimaryLight, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal)
        }
    }
}

// Contents of the ComposableSingletonsTestTakingScreenKt fields not written out there.
internal val testTakingExitIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "Exit Test", tint = Color.White)
}
/**
 * The RowScope receiver lets this be passed straight as a Button's content, laying out the icon,
 * gap and text in a row.
 */
internal val testTakingUnlockLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Lock, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text("Unlock Test", fontWeight = FontWeight.Bold)
}
/**
 * This is the large icon at the top of the locked panel.
 */
internal val testTakingLockIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Lock, "Locked", modifier = Modifier.size(56.dp), tint = CairoOrange)
}
internal val testTakingSubmitLabel: @Composable RowScope.() -> Unit = {
    Text("Submit Test", fontWeight = FontWeight.Bold)
}
internal val testTakingContinueLabel: @Composable RowScope.() -> Unit = {
    Text("Continue Test", color = TextSecondaryLight)
}
internal val testTakingReviewSubmitLabel: @Composable RowScope.() -> Unit = {
    Text("Review & Submit", fontWeight = FontWeight.Bold)
}
/**
 * Used as the submit dialog's title slot.
 */
internal val testTakingSubmitTitle: @Composable () -> Unit = {
    Text("Submit Test?", fontWeight = FontWeight.Bold)
}
internal val testTakingPaletteTitle: @Composable () -> Unit = {
    Text("Question Palette", color = TextPrimaryLight, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
}
internal val testTakingLockedTitle: @Composable () -> Unit = {
    Text("This test is locked", color = TextPrimaryLight, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
}
/**
 * Shown in the pre-question panel whenever the locked case does not apply.
 */
internal val testTakingLoadingText: @Composable () -> Unit = {
    Text("Loading questions...", color = TextSecondaryLight)
}
