/*
 * Closes the add-course dialog without submitting, leaving the typed field values untouched.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

class AdminCoursesDismissAction(
    private val showAddDialog: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        showAddDialog.value = false
    }
}
