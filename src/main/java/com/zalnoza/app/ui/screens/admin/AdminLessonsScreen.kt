/*
 * Edits the lessons of one course by calling the course repository directly rather than
 * AdminViewModel, so it keeps its own feedback text. The lesson list comes from
 * getLessons(courseId) and is rebuilt each time the reload counter changes. Add and delete each
 * run in the composition's coroutine scope, write feedback from the repository's result, then bump
 * reload so the list is read again. The title shows the course name once getCourseById emits it.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.zalnoza.app.data.model.Lesson
import com.zalnoza.app.data.repository.RepositoryProvider
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Composable
fun AdminLessonsScreen(courseId: String, onBack: () -> Unit) {
    val courseRepo = RepositoryProvider.courseRepository
    val scope = rememberCoroutineScope()
    // The local lesson list is changed in place, so each save or delete reads it again.
    val reload = remember { mutableIntStateOf(0) }
    // Both courseId and reload key the remember, so a new flow is made and collected whenever
    // either changes; toList copies each emission so the state holds its own list.
    val lessons by remember(courseId, reload.intValue) { courseRepo.getLessons(courseId).map { it.toList() } }
        .collectAsState(initial = emptyList())
    // Until the course emits, or if it stays null, the title falls back to the raw course id.
    val course by remember(courseId) { courseRepo.getCourseById(courseId) }.collectAsState(initial = null)
    val feedback = remember { mutableStateOf<String?>(null) }
    val showAddDialog = remember { mutableStateOf(false) }
    val title = remember { mutableStateOf("") }
    val videoUrl = remember { mutableStateOf("") }
    val duration = remember { mutableStateOf("") }

    AdminScaffold(
        title = "Lessons: ${course?.title ?: courseId}",
        navigationIcon = { BackNavigationIcon(onBack) },
        feedback = feedback.value,
        onDismissFeedback = { feedback.value = null },
        actions = {
            IconButton(onClick = OpenAddDialogAction(showAddDialog)) { Icon(Icons.Default.Add, contentDescription = "Add") }
        }
    ) {
        items(lessons) { lesson ->
            AdminItemCard(
                title = lesson.title,
                lines = listOf(lesson.duration, lesson.videoUrl),
                onDelete = {
                    scope.launch {
                        // fold turns success and failure into one message, and the reload bump
                        // below runs in both cases.
                        feedback.value = courseRepo.deleteLesson(courseId, lesson.id)
                            .fold({ "Lesson removed." }, { "Delete failed: ${it.message}" })
                        reload.intValue++
                    }
                }
            )
        }
    }

    if (showAddDialog.value) {
        AdminAddDialog(
            title = "Add Lesson",
            onConfirm = {
                // A blank title saves nothing and keeps the dialog open.
                if (title.value.isNotBlank()) {
                    // The blank check uses the untrimmed title, and each field is then trimmed, so
                    // "  Intro " is saved as "Intro".
                    val lesson = Lesson(
                        courseId = courseId,
                        title = title.value.trim(),
                        videoUrl = videoUrl.value.trim(),
                        duration = duration.value.trim(),
                        order = (lessons.maxOfOrNull { it.order } ?: 0) + 1
                    )
                    // The dialog closes before the save runs; the save's outcome arrives later as
                    // feedback.
                    showAddDialog.value = false
                    scope.launch {
                        feedback.value = courseRepo.saveLesson(lesson)
                            .fold({ "Lesson '${lesson.title}' saved." }, { "Save failed: ${it.message}" })
                        reload.intValue++
                    }
                }
            },
            onDismiss = CloseAddDialogAction(showAddDialog)
        ) {
            AdminField(title.value, { title.value = it }, "Lesson Title")
            AdminField(videoUrl.value, { videoUrl.value = it }, "Video URL")
            AdminField(duration.value, { duration.value = it }, "Duration")
        }
    }
}
