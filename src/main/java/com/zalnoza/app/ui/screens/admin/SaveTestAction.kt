package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState
import com.zalnoza.app.data.model.TestModel

/**
 * Form submit callback that reads every field state and builds one TestModel.
 */
internal class SaveTestAction(
    private val viewModel: AdminViewModel,
    private val titleDelegate: MutableState<String>,
    private val descriptionDelegate: MutableState<String>,
    private val categoryDelegate: MutableState<String>,
    private val durationMinutesDelegate: MutableState<String>,
    private val totalMarksDelegate: MutableState<String>,
    private val passingMarksDelegate: MutableState<String>,
    private val negativeMarkingDelegate: MutableState<String>,
    private val questionCountDelegate: MutableState<String>,
    private val isFreeDelegate: MutableState<Boolean>,
    private val showAddDialogDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // A blank title does nothing: nothing is saved and the dialog stays open.
        if (titleDelegate.value.isNotBlank()) {
            // Unparsable numbers fall back to 60 minutes, 50 total, 20 passing, 0.5 negative and
            // 25 questions. Marks per question: 100 over 40 gives 2.5, both empty gives 2.0, and a
            // count of zero or less gives 1.0.
            val test = TestModel(
                id = "test_${System.currentTimeMillis()}",
                title = titleDelegate.value.trim(),
                description = descriptionDelegate.value.trim(),
                categoryId = categoryDelegate.value.trim(),
                categoryName = categoryDelegate.value.trim(),
                durationMinutes = durationMinutesDelegate.value.toIntOrNull() ?: 60,
                totalMarks = totalMarksDelegate.value.toIntOrNull() ?: 50,
                passingMarks = passingMarksDelegate.value.toIntOrNull() ?: 20,
                negativeMarkingPerQuestion = negativeMarkingDelegate.value.toDoubleOrNull() ?: 0.5,
                // Total marks spread evenly over the questions
                marksPerQuestion = if ((questionCountDelegate.value.toIntOrNull() ?: 25) > 0)
                    (totalMarksDelegate.value.toDoubleOrNull() ?: 50.0) / (questionCountDelegate.value.toIntOrNull() ?: 25) else 1.0,
                questionCount = questionCountDelegate.value.toIntOrNull() ?: 25,
                isFree = isFreeDelegate.value,
                createdAt = System.currentTimeMillis()
            )
            viewModel.saveTest(test)
            showAddDialogDelegate.value = false
        }
    }
}
