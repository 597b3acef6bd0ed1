/*
 * Submits the add-course form: reads the shared field states, builds a Course for the view model,
 * then clears the shared dialog flag to close it.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState
import com.zalnoza.app.data.model.Course

class AdminCoursesAddAction(
    private val viewModel: AdminViewModel,
    private val title: MutableState<String>,
    private val categoryName: MutableState<String>,
    private val instructor: MutableState<String>,
    private val price: MutableState<String>,
    private val duration: MutableState<String>,
    private val showAddDialog: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        // A blank or whitespace-only title does nothing, so the dialog stays open and no course is
        // added.
        if (title.value.isNotBlank()) {
            // Empty or non-numeric price becomes 0.0.
            // lessonCount is always 20.
            viewModel.addCourse(Course(title = title.value, categoryName = categoryName.value, instructor = instructor.value, price = price.value.toDoubleOrNull() ?: 0.0, duration = duration.value, lessonCount = 20))
            showAddDialog.value = false
        }
    }
}
