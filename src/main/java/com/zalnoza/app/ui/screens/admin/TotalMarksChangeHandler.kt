/*
 * Keeps total marks as raw text; SaveTestAction parses it, defaulting to 50 when it is not a
 * number.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class TotalMarksChangeHandler(
    private val totalMarks: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        totalMarks.value = it
    }
}
