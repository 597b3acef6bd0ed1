/*
 * Acts as a String-taking function that stores each value it receives into the apply-link Compose
 * state.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class AdminJobsApplyLinkSetter(private val applyLinkState: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        // Assigning to value replaces the previous text and lets Compose recompose anything
        // reading this state.
        applyLinkState.value = it
    }
}
