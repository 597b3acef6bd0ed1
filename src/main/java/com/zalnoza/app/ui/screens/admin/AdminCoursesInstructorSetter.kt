/*
 * Callback that copies each edited instructor name into the shared form state it holds.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

class AdminCoursesInstructorSetter(
    private val instructor: MutableState<String>
) : (String) -> Unit {
    override operator fun invoke(
        it: String
    ) {
        instructor.value = it
    }
}
