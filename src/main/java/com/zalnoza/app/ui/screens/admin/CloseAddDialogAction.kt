package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

/**
 * Hides the dialog without saving and does not clear the field states.
 */
internal class CloseAddDialogAction(
    private val showAddDialogDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAddDialogDelegate.value = false
    }
}
