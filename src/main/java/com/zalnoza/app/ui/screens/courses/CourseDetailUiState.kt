/*
 * Immutable state for a course detail screen: the course (null until set), its lessons, an
 * enrollment flag, a loading flag and an enrollment-success flag.
 */
package com.zalnoza.app.ui.screens.courses

import com.zalnoza.app.data.model.Course
import com.zalnoza.app.data.model.Lesson

data class CourseDetailUiState(
    val course: Course? = null,
    val lessons: List<Lesson> = emptyList(),
    val isEnrolled: Boolean = false,
    val isLoading: Boolean = false,
    val enrollmentSuccess: Boolean = false
)
