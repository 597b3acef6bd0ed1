/*
 * Callback that stores each edited duration text, unparsed, in the shared form state.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

class AdminCoursesDurationSetter(
    private val duration: MutableState<String>
) : (String) -> Unit {
    override operator fun invoke(
        it: String
    ) {
        duration.value = it
    }
}
