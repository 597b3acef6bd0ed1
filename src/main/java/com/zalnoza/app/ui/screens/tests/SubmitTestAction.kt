/*
 * Submits the test when invoked. It hides the dialog, stops the timer and marks the submission as
 * in progress. It then passes the answers, questions and elapsed time to the view model's
 * submitTest, with a SubmitTestResultHandler built from the same answer map and question state as
 * the completion callback.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.zalnoza.app.data.model.Question
import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.data.model.TestResult

class SubmitTestAction(
    private val viewModel: TestViewModel,
    private val currentTest: TestModel,
    private val userAnswers: SnapshotStateMap<String, String>,
    private val showSubmitDialog: MutableState<Boolean>,
    private val isTimerRunning: MutableState<Boolean>,
    private val isSubmitting: MutableState<Boolean>,
    private val questions: State<List<Question>>,
    private val timeRemainingSeconds: MutableIntState,
    private val onTestSubmitted: (TestResult, List<Question>, Map<String, String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        showSubmitDialog.value = false;
        isTimerRunning.value = false;
        isSubmitting.value = true
        // Elapsed seconds are the full duration minus the time left. For example, 30 minutes with
        // 420 seconds remaining gives 1800 - 420 = 1380.
        viewModel.submitTest(
            test = currentTest, userAnswers = userAnswers.toMap(), questions = questions.value,
            timeTakenSeconds = (currentTest.durationMinutes * 60 - timeRemainingSeconds.intValue),
            onSubmitted = SubmitTestResultHandler(onTestSubmitted, userAnswers, questions)
        )
    }

}
