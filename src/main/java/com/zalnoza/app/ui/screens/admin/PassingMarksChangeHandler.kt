/*
 * Keeps passing marks as raw text; SaveTestAction turns input that is not a number into 20.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class PassingMarksChangeHandler(
    private val passingMarks: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        passingMarks.value = it
    }
}
