/*
 * Adds one lazy-list row per course in the current admin UI state. Each course is wrapped in a
 * rounded card, and the card's body is handed to AdminCourseCardContent together with the view
 * model and the lessons callback.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalnoza.app.ui.theme.SurfaceLight

class AdminCoursesListContent(
    private val uiState: State<AdminUiState>,
    private val viewModel: AdminViewModel,
    private val onManageLessons: (String) -> Unit = {}
) : (LazyListScope) -> Unit {
    override fun invoke(
        lazyColumn: LazyListScope
    ) {
        // The courses list is read each time this content runs, and an empty list adds no rows.
        lazyColumn.items(uiState.value.courses) { course ->
            Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), colors = CardDefaults.cardColors(containerColor = SurfaceLight)) {
                AdminCourseCardContent(course, viewModel, onManageLessons)
            }
        }
    }
}
