/*
 * Holds a click action that hides the grant dialog by clearing its flag.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class CloseGrantDialogAction(
    private val showGrantDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showGrantDialog.value = false
    }
}
