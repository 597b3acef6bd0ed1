/*
 * Stores the question count as typed; SaveTestAction turns bad input into 25 and divides marks by
 * it.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class QuestionCountChangeHandler(
    private val questionCount: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        questionCount.value = it
    }
}
