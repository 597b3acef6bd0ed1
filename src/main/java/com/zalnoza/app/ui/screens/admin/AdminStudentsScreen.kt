package com.zalnoza.app.ui.screens.admin

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.R
import com.zalnoza.app.data.model.User
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CardBorder
import com.zalnoza.app.ui.theme.SurfaceLight

@Composable
fun AdminStudentsScreen(onBack: () -> Unit, viewModel: AdminViewModel = viewModel()) {
    val uiState = viewModel.uiState.collectAsState()
    val selectedStudent = remember { mutableStateOf<User?>(null) }
    val showGrantDialog = remember { mutableStateOf(false) }
    val selectedCourseId = remember { mutableStateOf<String?>(null) }

    Scaffold(
        topBar = {
            AdminTopBar("Manage Students", { AdminStudentsBackButton(onBack) })
        }
    ) { inner ->
        Column(Modifier.padding(inner)) {
            uiState.value.feedbackMessage?.let { message ->
                TextButton(onClick = viewModel::clearFeedback, modifier = Modifier.padding(horizontal = 8.dp)) {
                    Text(message, color = CairoNavy)
                }
            }
            Box { StudentsListContent(uiState, selectedStudent, showGrantDialog, viewModel) }
        }
    }

    if (showGrantDialog.value && selectedStudent.value != null) {
        AlertDialog(
            onDismissRequest = CloseGrantDialogAction(showGrantDialog),
            title = { Text("Grant course to ${selectedStudent.value!!.fullName.ifBlank { selectedStudent.value!!.email }}") },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    uiState.value.courses.forEach { course ->
                        Row(
                            modifier = Modifier.fillMaxWidth().selectable(
                                selected = selectedCourseId.value == course.id,
                                onClick = SelectCourseAction(course, selectedCourseId)
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(selected = selectedCourseId.value == course.id, onClick = null)
                            Text(course.title)
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = GrantAccessAction(viewModel, uiState, selectedCourseId, selectedStudent, showGrantDialog)) {
                    Text("Grant Access")
                }
            },
            dismissButton = {
                TextButton(onClick = CloseGrantDialogAction(showGrantDialog)) { Text("Cancel") }
            }
        )
    }
}

// A bordered white card, the frame of each student entry.
@Composable
internal fun PremiumCard(shape: Shape, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = SurfaceLight),
        border = BorderStroke(1.dp, CardBorder),
        content = content
    )
}

// The accent of a list position: its egg picture, taken in turn from a few colours.
internal class StepAccent(@DrawableRes val eggRes: Int)

private val stepAccents = listOf(
    StepAccent(R.drawable.step_egg_1),
    StepAccent(R.drawable.step_egg_2),
    StepAccent(R.drawable.step_egg_3),
    StepAccent(R.drawable.step_egg_4)
)

internal fun stepAccentFor(index: Int): StepAccent = stepAccents[Math.floorMod(index, stepAccents.size)]
