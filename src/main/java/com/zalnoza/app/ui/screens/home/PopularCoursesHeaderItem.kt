/*
 * Renders the popular-courses header as one lazy-list item: a 16 dp gap, then a section header
 * with a fixed title and subtitle. The header's view-all action runs the stored callback, and this
 * item does nothing else with it.
 */
package com.zalnoza.app.ui.screens.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class PopularCoursesHeaderItem(
    private val onNavigateToAllCourses: () -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(Modifier.height(16.dp))
        SectionHeader(
            title = "Popular Online Courses",
            subtitle = "Batch-based video classes with faculty doubt support",
            onViewAll = onNavigateToAllCourses
        )
    }
}
