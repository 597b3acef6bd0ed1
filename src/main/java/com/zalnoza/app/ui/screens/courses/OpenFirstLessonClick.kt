/*
 * Opens a course's first lesson when clicked. The lesson list is read from detailState at click
 * time, not when the handler is built.
 */
package com.zalnoza.app.ui.screens.courses

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State

import com.zalnoza.app.data.model.Course

internal class OpenFirstLessonClick(
    private val onNavigateToLesson: (String, String) -> Unit,
    private val course: Course,
    private val context: Context,
    private val detailState: State<CourseDetailUiState>,
) : Function0<Unit> {
    override fun invoke() {
        val firstLesson = detailState.value.lessons.firstOrNull()
        // An empty lesson list leaves nothing to open, so a short toast is shown instead of
        // navigating.
        if (firstLesson != null) {
            onNavigateToLesson(course.id, firstLesson.id)
        } else {
            Toast.makeText(context, "No lessons uploaded yet", Toast.LENGTH_SHORT).show()
        }
    }
}
