/*
 * Holds a click action that records the given course's id as the selected course.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState
import com.zalnoza.app.data.model.Course

internal class SelectCourseAction(
    private val course: Course,
    private val selectedCourseId: MutableState<String?>
) : () -> Unit {
    /**
     * Overwrites any earlier choice, so only one course is selected at a time.
     */
    override fun invoke() {
        selectedCourseId.value = course.id
    }
}
