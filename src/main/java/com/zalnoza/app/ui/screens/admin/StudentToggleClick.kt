package com.zalnoza.app.ui.screens.admin

import com.zalnoza.app.data.model.User

internal fun toggleStudentStatus(viewModel: AdminViewModel, student: User) {
    // Passes the status the student should change to: an active student is blocked.
    viewModel.toggleStudent(student.id, !student.isActive)
}
