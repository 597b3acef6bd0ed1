/*
 * Builds a test from the dialog's shared field states, hands it to the view model, then closes the
 * dialog. Each numeric field is parsed leniently, and a fixed default replaces any text that is
 * not a number.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState
import com.zalnoza.app.data.model.TestModel

internal class SaveTestAction(
    private val viewModel: AdminViewModel,
    private val title: MutableState<String>,
    private val description: MutableState<String>,
    private val category: MutableState<String>,
    private val durationMinutes: MutableState<String>,
    private val totalMarks: MutableState<String>,
    private val passingMarks: MutableState<String>,
    private val negativeMarking: MutableState<String>,
    private val questionCount: MutableState<String>,
    private val isFree: MutableState<Boolean>,
    private val showAddDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // A blank or whitespace-only title does nothing: no save happens and the dialog stays
        // open.
        if (title.value.isNotBlank()) {
            // The trimmed category text fills both categoryId and categoryName. Example for marks
            // per question: total "40" and count "20" give 2.0; count "0" gives 1.0; count "abc"
            // falls back to 25, so 40 / 25 = 1.6.
            val test = TestModel(
                id = "test_${System.currentTimeMillis()}",
                title = title.value.trim(),
                description = description.value.trim(),
                categoryId = category.value.trim(),
                categoryName = category.value.trim(),
                durationMinutes = durationMinutes.value.toIntOrNull() ?: 60,
                totalMarks = totalMarks.value.toIntOrNull() ?: 50,
                passingMarks = passingMarks.value.toIntOrNull() ?: 20,
                negativeMarkingPerQuestion = negativeMarking.value.toDoubleOrNull() ?: 0.5,
                // Total marks spread evenly over the questions
                marksPerQuestion = if ((questionCount.value.toIntOrNull() ?: 25) > 0)
                    (totalMarks.value.toDoubleOrNull() ?: 50.0) / (questionCount.value.toIntOrNull() ?: 25) else 1.0,
                questionCount = questionCount.value.toIntOrNull() ?: 25,
                isFree = isFree.value,
                createdAt = System.currentTimeMillis()
            )
            viewModel.saveTest(test)
            showAddDialog.value = false
        }
    }
}
