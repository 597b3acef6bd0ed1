/*
 * Holds the negative-marking text unparsed; non-numeric input becomes 0.5 when SaveTestAction
 * builds the test.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class NegativeMarkingChangeHandler(
    private val negativeMarking: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        negativeMarking.value = it
    }
}
