/*
 * Fills one lazy-list item with the popular courses from the shared home state. It shows an
 * empty-state message when the list is empty, and otherwise a horizontal row of course cards
 * spaced 12 dp apart. Because uiState.value is read inside the composable, the section recomposes
 * whenever the held HomeUiState changes.
 */
package com.zalnoza.app.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalnoza.app.ui.components.EmptyState

internal class PopularCoursesSection(
    private val uiState: State<HomeUiState>,
    private val onNavigateToCourseDetail: (String) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
            // An empty list shows a padded placeholder in place of an empty row.
            if (uiState.value.popularCourses.isEmpty()) {
                EmptyState(
                    title = "No Courses Available",
                    message = "Courses for this category will be uploaded soon.",
                    modifier = Modifier.padding(16.dp)
                )
            } else {
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Each card captures its own course, so a tap passes that course's id to the
                    // detail navigation callback.
                    items(uiState.value.popularCourses) { course ->
                        CourseCard(course = course, onClick = { onNavigateToCourseDetail(course.id) })
                    }
                }
            }
    }
}
