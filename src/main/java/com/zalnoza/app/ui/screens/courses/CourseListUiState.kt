/*
 * Immutable state for a course list screen, holding courses, categories, the selected category and
 * search text, with a loading flag.
 */
package com.zalnoza.app.ui.screens.courses

import com.zalnoza.app.data.model.Category
import com.zalnoza.app.data.model.Course

data class CourseListUiState(
    val courses: List<Course> = emptyList(),
    val categories: List<Category> = emptyList(),
    val selectedCategory: String = "All",
    val searchQuery: String = "",
    val isLoading: Boolean = false
)
