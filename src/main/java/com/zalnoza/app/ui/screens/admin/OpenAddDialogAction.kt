/*
 * Callback object that sets the shared showAddDialog flag to true when invoked.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class OpenAddDialogAction(private val showAddDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showAddDialog.value = true
    }
}
