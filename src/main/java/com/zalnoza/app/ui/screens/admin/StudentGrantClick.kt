/*
 * Stores the student first and then raises the dialog flag, so the grant dialog finds its student
 * already set.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState
import com.zalnoza.app.data.model.User

internal fun selectStudentForGrant(
    selectedStudent: MutableState<User?>,
    showGrantDialog: MutableState<Boolean>,
    student: User
) {
    selectedStudent.value = student
    showGrantDialog.value = true
}
