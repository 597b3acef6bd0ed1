/*
 * Hides the add-PDF dialog by setting its shared visibility flag to false, and leaves the form
 * values unchanged.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class AdminPdfsDismissDialog(private val showAddDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showAddDialog.value = false
    }
}
