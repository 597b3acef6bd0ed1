/*
 * Manages job notices: it lists them from AdminViewModel state, deletes one through
 * AdminJobsDeleteAction, and adds one from a six-field dialog. The back and add buttons are drawn
 * by AdminJobsBackButton and AdminJobsAddButton, and the latter is given the dialog flag so it can
 * open the dialog. Confirm builds a JobUpdate from the field texts and the current clock and
 * passes it to addJob.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.data.model.JobUpdate

@Composable
fun AdminJobsScreen(onBack: () -> Unit, viewModel: AdminViewModel = viewModel()) {
    val uiState = viewModel.uiState.collectAsState()
    val showAddDialog = remember { mutableStateOf(false) }
    val title = remember { mutableStateOf("") }
    val dept = remember { mutableStateOf("") }
    val vacancy = remember { mutableStateOf("") }
    val qualification = remember { mutableStateOf("") }
    // lastDate is free text; nothing here checks its format.
    val lastDate = remember { mutableStateOf("") }
    val applyLink = remember { mutableStateOf("") }

    AdminScaffold(
        title = "Manage Job Updates",
        navigationIcon = { AdminJobsBackButton(onBack) },
        feedback = uiState.value.feedbackMessage,
        onDismissFeedback = viewModel::clearFeedback,
        actions = { AdminJobsAddButton(showAddDialog) }
    ) {
        items(uiState.value.jobs) { job ->
            AdminItemCard(
                title = job.title,
                lines = listOf(job.department, "Vacancy: ${job.vacancy}", "Last date: ${job.lastDate}"),
                onDelete = AdminJobsDeleteAction(viewModel, job)
            )
        }
    }

    if (showAddDialog.value) {
        AdminAddDialog(
            title = "Add Job Update",
            onConfirm = {
                // A blank title saves nothing and keeps the dialog open.
                if (title.value.isNotBlank()) {
                    // createdAt is the device clock in epoch milliseconds at the moment of
                    // confirm, not when the dialog was opened.
                    viewModel.addJob(
                        JobUpdate(
                            title = title.value,
                            department = dept.value,
                            vacancy = vacancy.value,
                            qualification = qualification.value,
                            lastDate = lastDate.value,
                            applyLink = applyLink.value,
                            createdAt = System.currentTimeMillis()
                        )
                    )
                    // The dialog closes only after addJob is called; the six field texts remain
                    // for the next time it opens.
                    showAddDialog.value = false
                }
            },
            onDismiss = CloseAddDialogAction(showAddDialog)
        ) {
            AdminField(title.value, { title.value = it }, "Job Title")
            AdminField(dept.value, AdminJobsDeptSetter(dept), "Department")
            AdminField(vacancy.value, AdminJobsVacancySetter(vacancy), "Vacancy")
            AdminField(qualification.value, AdminJobsQualificationSetter(qualification), "Qualification")
            AdminField(lastDate.value, AdminJobsLastDateSetter(lastDate), "Last Date")
            AdminField(applyLink.value, AdminJobsApplyLinkSetter(applyLink), "Apply Link")
        }
    }
}
