/*
 * Keeps the duration text exactly as typed; SaveTestAction parses it later and falls back to 60.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class DurationMinutesChangeHandler(
    private val durationMinutes: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        durationMinutes.value = it
    }
}
