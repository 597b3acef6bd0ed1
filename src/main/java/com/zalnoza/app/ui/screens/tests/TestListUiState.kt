/*
 * Holds the test list screen's state: tests, the selected category (starting at "All"), the user's
 * results, unlocked test ids and role flags, all empty or false by default.
 */
package com.zalnoza.app.ui.screens.tests

import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.data.model.TestResult

data class TestListUiState(
    val tests: List<TestModel> = emptyList(),
    val selectedCategory: String = "All",
    val myResults: List<TestResult> = emptyList(),
    val unlockedIds: Set<String> = emptySet(),
    val isLoading: Boolean = false,
    val isAuthor: Boolean = false,
    val isSuperAdmin: Boolean = false,
)
