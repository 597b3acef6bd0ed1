package com.zalnoza.app.ui.screens.admin

import com.zalnoza.app.data.model.User

internal fun toggleStudentStatus(viewModel: AdminViewModel, student: User) {
    // Passes the student's current status, not the status it should change to.
    viewModel.toggleStudent(student.id, student.isActive)
}
