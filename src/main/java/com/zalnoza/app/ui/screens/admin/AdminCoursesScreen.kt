/*
 * Manages courses through a list built by AdminCoursesListContent, an add dialog, and per-card
 * links to the lesson screen. Five remembered text states feed the dialog fields through small
 * setter classes. AdminCoursesAddAction receives all of them plus the dialog flag, so it reads the
 * input and decides when the dialog closes. AdminCourseCardContent draws one course and routes its
 * Lessons button to onManageLessons with that course's id.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.data.model.Course

@Composable
fun AdminCoursesScreen(
    onBack: () -> Unit,
    onManageLessons: (String) -> Unit,
    viewModel: AdminViewModel = viewModel()
) {
    val uiState = viewModel.uiState.collectAsState()
    val showAddDialog = remember { mutableStateOf(false) }
    val title = remember { mutableStateOf("") }
    val categoryName = remember { mutableStateOf("") }
    val instructor = remember { mutableStateOf("") }
    // Price and duration are kept as raw text here; any conversion they get happens inside
    // AdminCoursesAddAction.
    val price = remember { mutableStateOf("") }
    val duration = remember { mutableStateOf("") }

    AdminScaffold(
        title = "Manage Courses",
        navigationIcon = { BackNavigationIcon(onBack) },
        feedback = uiState.value.feedbackMessage,
        onDismissFeedback = viewModel::clearFeedback,
        actions = {
            IconButton(onClick = OpenAddDialogAction(showAddDialog)) { Icon(Icons.Default.Add, contentDescription = "Add") }
        },
        content = AdminCoursesListContent(uiState, viewModel, onManageLessons)
    )

    if (showAddDialog.value) {
        AdminAddDialog(
            title = "Add Course",
            onConfirm = AdminCoursesAddAction(viewModel, title, categoryName, instructor, price, duration, showAddDialog),
            onDismiss = AdminCoursesDismissAction(showAddDialog)
        ) {
            AdminField(title.value, AdminCoursesTitleSetter(title), "Course Title")
            AdminField(categoryName.value, AdminCoursesCategorySetter(categoryName), "Category")
            AdminField(instructor.value, AdminCoursesInstructorSetter(instructor), "Instructor")
            AdminField(price.value, AdminCoursesPriceSetter(price), "Price")
            AdminField(duration.value, AdminCoursesDurationSetter(duration), "Duration")
        }
    }
}

// The body of one course card: its details, a delete button and the way to its lessons.
@Composable
internal fun AdminCourseCardContent(course: Course, viewModel: AdminViewModel, onManageLessons: (String) -> Unit) {
    AdminItemContent(
        title = course.title,
        lines = listOf(
            listOf(course.categoryName, course.instructor).filter { it.isNotBlank() }.joinToString(" • "),
            "₹${course.getEffectivePrice().toInt()} • ${course.duration} • ${course.lessonCount} lessons"
        ),
        onDelete = { viewModel.deleteCourse(course.id) }
    ) {
        // Only the course id is handed up; the caller decides where it leads.
        OutlinedButton(onClick = { onManageLessons(course.id) }) { Text("Lessons") }
    }
}
