/*
 * Turns the last-date Compose state into a String callback, replacing its current text with each
 * value passed in.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class AdminJobsLastDateSetter(private val lastDateState: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        lastDateState.value = it
    }
}
