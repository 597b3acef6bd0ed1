/*
 * Passes a finished TestResult to the screen callback, along with the questions and answers read
 * when the result arrives.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.zalnoza.app.data.model.Question
import com.zalnoza.app.data.model.TestResult

class SubmitTestResultHandler(
    private val onTestSubmitted: (TestResult, List<Question>, Map<String, String>) -> Unit,
    private val userAnswers: SnapshotStateMap<String, String>,
    private val questions: State<List<Question>>
) : (TestResult) -> Unit {
    override fun invoke(result: TestResult) {
        // toMap hands the callback a plain copy rather than the live snapshot map.
        onTestSubmitted(result, questions.value, userAnswers.toMap())
    }

}
