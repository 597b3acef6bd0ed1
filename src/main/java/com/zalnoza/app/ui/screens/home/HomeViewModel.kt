/*
 * Builds the home screen state by merging six repository streams with the user's selected category
 * and search text into one StateFlow of HomeUiState. Any new repository emission, or a change made
 * through onCategorySelect or onSearchChange, re-runs the merge, which filters jobs, courses,
 * tests and PDFs by category. Until every source has emitted once, collectors see a loading state.
 */
package com.zalnoza.app.ui.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalnoza.app.data.model.Book
import com.zalnoza.app.data.model.Category
import com.zalnoza.app.data.model.Course
import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.data.model.PdfMaterial
import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.data.repository.RepositoryProvider

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class HomeViewModel : ViewModel() {

    private val categoryRepo = RepositoryProvider.categoryRepository
    private val jobRepo = RepositoryProvider.jobRepository
    private val courseRepo = RepositoryProvider.courseRepository
    private val testRepo = RepositoryProvider.testRepository
    private val pdfRepo = RepositoryProvider.pdfRepository
    private val bookRepo = RepositoryProvider.bookRepository

    private val _searchQuery = MutableStateFlow("")
    private val _selectedCategory = MutableStateFlow("All")

    /**
     * With eight sources, combine hands the latest values over as one array, so the casts below
     * depend on the argument order here. Collection stops five seconds after the last subscriber
     * leaves, which keeps brief gaps such as a configuration change from restarting the repository
     * flows.
     */
    val uiState: StateFlow<HomeUiState> = combine(
        categoryRepo.getCategories(),
        jobRepo.getFeaturedJobs(),
        courseRepo.getFeaturedCourses(),
        testRepo.getTests(),
        pdfRepo.getLatestPdfs(),
        bookRepo.getFeaturedBooks(),
        _selectedCategory,
        _searchQuery
    ) { array ->
        val categories = array[0] as List<Category>
        var jobs = array[1] as List<JobUpdate>
        var courses = array[2] as List<Course>
        var tests = array[3] as List<TestModel>
        var pdfs = array[4] as List<PdfMaterial>
        val books = array[5] as List<Book>
        val selectedCat = array[6] as String
        val query = array[7] as String

        // Prepends a synthetic "All" chip. Its name matches the default of _selectedCategory,
        // which turns filtering off.
        val allCategories = listOf(
            Category("all", "All", "All categories", "apps", 0)
        ) + categories

        // Apply category filter if not "All"
        if (selectedCat != "All") {
            // The comparison ignores case, so "banking" matches "Banking". Books and the search
            // query pass through unfiltered.
            jobs = jobs.filter { it.category.equals(selectedCat, ignoreCase = true) }
            courses = courses.filter { it.categoryName.equals(selectedCat, ignoreCase = true) }
            tests = tests.filter { it.categoryName.equals(selectedCat, ignoreCase = true) }
            pdfs = pdfs.filter { it.categoryName.equals(selectedCat, ignoreCase = true) }
        }

        HomeUiState(
            categories = allCategories,
            selectedCategory = selectedCat,
            featuredJobs = jobs,
            popularCourses = courses,
            featuredTests = tests,
            latestPdfs = pdfs,
            featuredBooks = books,
            searchQuery = query,
            isLoading = false
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = HomeUiState(isLoading = true)
    )

    fun onCategorySelect(categoryName: String) {
        // StateFlow drops a value equal to the current one, so selecting the same category again
        // does not re-run the merge.
        _selectedCategory.value = categoryName
    }

    fun onSearchChange(query: String) {
        _searchQuery.value = query
    }
}
