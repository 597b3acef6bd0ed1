/*
 * Dismisses the submit dialog by clearing its flag and changes no other state.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.runtime.MutableState

class HideSubmitDialogAction(private val showSubmitDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSubmitDialog.value = false
    }

}
