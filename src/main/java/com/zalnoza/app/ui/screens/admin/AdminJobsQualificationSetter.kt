/*
 * Exposes the qualification Compose state as a String callback that stores each received value
 * unchanged.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class AdminJobsQualificationSetter(private val qualificationState: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        qualificationState.value = it
    }
}
