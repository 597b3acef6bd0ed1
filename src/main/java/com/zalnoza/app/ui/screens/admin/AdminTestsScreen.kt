package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.ui.theme.SurfaceLight

// The icons of the tests and payments screens' top bars.
internal object AdminTestAndPaymentScreensComposables {
    val backArrowIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
    val addIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, contentDescription = "Add") }
}

@Composable
fun AdminTestsScreen(onBack: () -> Unit, viewModel: AdminViewModel = viewModel()) {
    val uiState = viewModel.uiState.collectAsState()
    val showAddDialog = remember { mutableStateOf(false) }
    val isFree = remember { mutableStateOf(false) }
    val title = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    val category = remember { mutableStateOf("") }
    val durationMinutes = remember { mutableStateOf("") }
    val totalMarks = remember { mutableStateOf("") }
    val passingMarks = remember { mutableStateOf("") }
    val negativeMarking = remember { mutableStateOf("") }
    val questionCount = remember { mutableStateOf("") }

    AdminScaffold(
        title = "Manage Mock Tests",
        navigationIcon = { AdminTestsBackButton(onBack) },
        feedback = uiState.value.feedbackMessage,
        onDismissFeedback = viewModel::clearFeedback,
        actions = { AdminTestsActions(showAddDialog) }
    ) {
        val tests = uiState.value.tests
        items(
            count = tests.size,
            key = KeyForItemAt({ (it as TestModel).id }, tests),
            contentType = ContentTypeForItemAt(NullContentType, tests)
        ) { index ->
            val test = tests[index]
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = CardDefaults.cardColors(containerColor = SurfaceLight)
            ) {
                AdminItemContent(
                    title = test.title,
                    lines = listOf(
                        "${test.durationMinutes} min • ${test.questionCount} questions • ${test.totalMarks} marks (pass ${test.passingMarks})",
                        "Negative marking: ${test.negativeMarkingPerQuestion} per wrong answer"
                    ),
                    onDelete = DeleteTestAction(viewModel, test)
                ) {
                    Row {
                        TestCategoryLabel(test)
                        TestPriceLabel(test)
                    }
                }
            }
        }
    }

    if (showAddDialog.value) {
        AdminAddDialog(
            title = "Add Mock Test",
            onConfirm = SaveTestAction(
                viewModel, title, description, category, durationMinutes, totalMarks,
                passingMarks, negativeMarking, questionCount, isFree, showAddDialog
            ),
            onDismiss = CloseAddDialogAction(showAddDialog)
        ) {
            AdminField(title.value, TitleChangeHandler(title), "Test Title")
            AdminField(description.value, DescriptionChangeHandler(description), "Description")
            AdminField(category.value, CategoryChangeHandler(category), "Category")
            AdminField(durationMinutes.value, DurationMinutesChangeHandler(durationMinutes), "Duration (minutes)")
            AdminField(totalMarks.value, TotalMarksChangeHandler(totalMarks), "Total Marks")
            AdminField(passingMarks.value, PassingMarksChangeHandler(passingMarks), "Passing Marks")
            AdminField(negativeMarking.value, NegativeMarkingChangeHandler(negativeMarking), "Negative Marking")
            AdminField(questionCount.value, QuestionCountChangeHandler(questionCount), "Question Count")
            Row(verticalAlignment = Alignment.CenterVertically) {
                Switch(checked = isFree.value, onCheckedChange = IsFreeChangeHandler(isFree))
                Text("  Free test")
            }
        }
    }
}
