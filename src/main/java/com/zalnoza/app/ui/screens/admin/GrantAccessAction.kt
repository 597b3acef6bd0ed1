/*
 * Holds a click action that looks up the chosen course in the current admin state and passes it,
 * with the chosen student's id and email, to the view model's manual grant. It needs both
 * selections set before it runs, and it closes the dialog only when a course was found.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zalnoza.app.data.model.User

// Grants the selected course to the selected student, then closes the dialog.
internal class GrantAccessAction(
    private val viewModel: AdminViewModel,
    private val uiState: State<AdminUiState>,
    private val selectedCourseId: MutableState<String?>,
    private val selectedStudent: MutableState<User?>,
    private val showGrantDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val uiStateValue = uiState.value
        // Matches on course id. If no id is selected, or the id is no longer in the course list,
        // this yields null, nothing is granted and the dialog stays open.
        val selectedCourse = uiStateValue.courses.firstOrNull { it.id == selectedCourseId.value }
        if (selectedCourse != null) {
            // Assumes a student was stored before the dialog opened. If it is null, the non-null
            // assertion throws a NullPointerException.
            viewModel.grantStudentManualAccess(selectedStudent.value!!.id,
                    selectedStudent.value!!.email,
                    selectedCourse)
            showGrantDialog.value = false
        }
    }
}
