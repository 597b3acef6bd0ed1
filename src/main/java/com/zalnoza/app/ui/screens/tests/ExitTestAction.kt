/*
 * Closes the submit dialog and stops the timer before running the back-navigation callback.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.runtime.MutableState

class ExitTestAction(
    private val onNavigateBack: () -> Unit,
    private val showSubmitDialog: MutableState<Boolean>,
    private val isTimerRunning: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSubmitDialog.value = false; isTimerRunning.value = false; onNavigateBack()
    }

}
