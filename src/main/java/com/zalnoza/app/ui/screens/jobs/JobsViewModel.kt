/*
 * Builds the jobs screen state by combining the repository's job and category flows with two local
 * filter flows. selectCategory and updateSearchQuery only write those filter flows, and each write
 * makes combine re-run the filter and emit a new JobsUiState.
 */
package com.zalnoza.app.ui.screens.jobs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnoza.app.data.model.Category
import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.data.repository.RepositoryProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class JobsViewModel : ViewModel() {
    private val jobRepository = RepositoryProvider.jobRepository
    private val categoryRepository = RepositoryProvider.categoryRepository

    private val _selectedCategory = MutableStateFlow("All")
    private val _searchQuery = MutableStateFlow("")

    /**
     * combine waits until all four flows have a value, so the loading state lasts until both
     * repositories emit; WhileSubscribed(5000) keeps upstream running five seconds after the last
     * collector leaves.
     */
    val uiState: StateFlow<JobsUiState> = combine(
        jobRepository.getJobUpdates(),
        categoryRepository.getCategories(),
        _selectedCategory,
        _searchQuery
    ) { jobs, categories, selectedCategory, searchQuery ->
        val filteredJobs = jobs.filter { job ->
            val matchesCategory = selectedCategory == "All" || 
                                  job.category.equals(selectedCategory, ignoreCase = true)
            // A blank query, including whitespace only, matches every job.
            val matchesSearch = searchQuery.isBlank() || 
                               job.title.contains(searchQuery, ignoreCase = true) ||
                               job.department.contains(searchQuery, ignoreCase = true)
            // Both tests must pass; category "Banking" with query "clerk" keeps a job in "banking"
            // titled "Junior Clerk", since both comparisons ignore case.
            matchesCategory && matchesSearch
        }
        // isLoading keeps its default false here, so the first combined emission ends loading; a
        // synthetic "All" entry precedes the repository categories.
        JobsUiState(
            jobs = filteredJobs,
            categories = listOf(Category("all", "All", "All categories", "", 0)) + categories,
            selectedCategory = selectedCategory,
            searchQuery = searchQuery
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = JobsUiState(isLoading = true)
    )

    fun selectCategory(categoryName: String) {
        _selectedCategory.value = categoryName
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun getJobById(jobId: String): Flow<JobUpdate?> {
        return jobRepository.getJobById(jobId)
    }
}
