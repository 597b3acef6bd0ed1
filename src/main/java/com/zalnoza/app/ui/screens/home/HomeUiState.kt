/*
 * Immutable state for a home screen that groups several content lists with the selected category,
 * search text, an unread notification count, and loading and error fields.
 */
package com.zalnoza.app.ui.screens.home

import com.zalnoza.app.data.model.Book
import com.zalnoza.app.data.model.Category
import com.zalnoza.app.data.model.Course
import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.data.model.PdfMaterial
import com.zalnoza.app.data.model.TestModel

/**
 * Every field has a default, so a bare HomeUiState() is a complete starting state, and
 * errorMessage stays null until an error is set.
 */
data class HomeUiState(
    val categories: List<Category> = emptyList(),
    val selectedCategory: String = "All",
    val featuredJobs: List<JobUpdate> = emptyList(),
    val popularCourses: List<Course> = emptyList(),
    val featuredTests: List<TestModel> = emptyList(),
    val latestPdfs: List<PdfMaterial> = emptyList(),
    val featuredBooks: List<Book> = emptyList(),
    val unreadNotificationCount: Int = 2,
    val searchQuery: String = "",
    val isLoading: Boolean = false,
    val errorMessage: String? = null
)
