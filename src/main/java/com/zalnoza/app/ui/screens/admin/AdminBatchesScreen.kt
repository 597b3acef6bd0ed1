/*
 * Lists batches from the admin view model's state as cards without a delete action, and adds new
 * ones through a dialog. Remembered states hold the dialog flag and the three text fields. The add
 * button sets the flag, and confirm reads the fields into a Batch and hands it to addBatch. The
 * list is drawn from uiState, so a new batch appears only once the view model publishes it.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.data.model.Batch

@Composable
fun AdminBatchesScreen(onBack: () -> Unit, viewModel: AdminViewModel = viewModel()) {
    // collectAsState recomposes the screen on each new uiState; the batch list and the feedback
    // message both come from this one snapshot.
    val uiState = viewModel.uiState.collectAsState()
    val showAddDialog = remember { mutableStateOf(false) }
    // The field texts are not cleared after a save or a dismiss, so reopening the dialog shows the
    // last values typed.
    val name = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    val targetExam = remember { mutableStateOf("") }

    AdminScaffold(
        title = "Manage Batches",
        navigationIcon = { BackNavigationIcon(onBack) },
        feedback = uiState.value.feedbackMessage,
        onDismissFeedback = viewModel::clearFeedback,
        actions = {
            IconButton(onClick = OpenAddDialogAction(showAddDialog)) { Icon(Icons.Default.Add, contentDescription = "Add") }
        }
    ) {
        // Batches have no delete in the view model or the repository.
        items(uiState.value.batches) { batch ->
            AdminItemCard(
                title = batch.name,
                lines = listOf(batch.description, batch.targetExam, "${batch.studentIds.size} students • ${batch.courseIds.size} courses"),
                onDelete = null
            )
        }
    }

    if (showAddDialog.value) {
        AdminAddDialog(
            title = "Add Batch",
            onConfirm = {
                // A blank name saves nothing and keeps the dialog open.
                if (name.value.isNotBlank()) {
                    // Description and target exam may be blank; only the name is checked before
                    // saving.
                    viewModel.addBatch(Batch(name = name.value, description = description.value, targetExam = targetExam.value))
                    showAddDialog.value = false
                }
            },
            onDismiss = CloseAddDialogAction(showAddDialog)
        ) {
            AdminField(name.value, { name.value = it }, "Batch Name")
            AdminField(description.value, { description.value = it }, "Description")
            AdminField(targetExam.value, { targetExam.value = it }, "Target Exam")
        }
    }
}
