/*
 * Wraps the vacancy Compose state as a String callback that overwrites it on every call.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class AdminJobsVacancySetter(private val vacancyState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        vacancyState.value = it
    }
}
