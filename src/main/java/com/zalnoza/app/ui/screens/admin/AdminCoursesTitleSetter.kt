/*
 * Stores each edited title in the shared state that the add action checks for blankness.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

class AdminCoursesTitleSetter(
    private val title: MutableState<String>
) : (String) -> Unit {
    override operator fun invoke(
        it: String
    ) {
        title.value = it
    }
}
