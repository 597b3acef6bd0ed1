/*
 * Opens the add-job dialog by setting the shared visibility flag to true.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

class AdminJobsShowDialogAction(
    private val showAddDialog: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        showAddDialog.value = true
    }
}
