/*
 * Hides the add dialog by setting its shared visibility flag to false, leaving field values
 * untouched.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class CloseAddDialogAction(
    private val showAddDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAddDialog.value = false
    }
}
