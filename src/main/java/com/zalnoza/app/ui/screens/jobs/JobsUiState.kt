/*
 * Immutable snapshot the jobs screen renders: the filtered jobs, category choices, active filter,
 * search text and a loading flag.
 */
package com.zalnoza.app.ui.screens.jobs

import com.zalnoza.app.data.model.Category
import com.zalnoza.app.data.model.JobUpdate

data class JobsUiState(
    val jobs: List<JobUpdate> = emptyList(),
    val categories: List<Category> = emptyList(),
    val selectedCategory: String = "All",
    val searchQuery: String = "",
    val isLoading: Boolean = false
)
