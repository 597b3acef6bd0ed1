/*
 * Callback that writes each edited category text straight into the shared form state.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

class AdminCoursesCategorySetter(
    private val categoryName: MutableState<String>
) : (String) -> Unit {
    override operator fun invoke(
        it: String
    ) {
        categoryName.value = it
    }
}
