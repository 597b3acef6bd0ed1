/*
 * Lists courses from the ViewModel's list state under a search field and category chips, and hands
 * a tapped course's id to onCourseClick. Search text and chip choice go back to the ViewModel
 * through updateSearchQuery and selectCategory. The filtered list comes back in the next state, so
 * this screen does no filtering itself. Each card shows FREE or the effective price, plus a
 * struck-through list price and the discount only when the course has one.
 */
package com.zalnoza.app.ui.screens.courses

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.ui.components.EmptyState
import com.zalnoza.app.ui.components.SearchAndCategoryChips
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.TextSecondaryLight
import com.zalnoza.app.ui.theme.backgroundLight
import com.zalnoza.app.ui.theme.textMutedLight

/**
 * Main tab: the shell draws the top and bottom bars. The chips pass the category name, which the
 * ViewModel matches against a course's category id or name.
 */
@Composable
fun CourseListScreen(
    onCourseClick: (String) -> Unit,
    viewModel: CourseViewModel = viewModel()
) {
    // Every emission of listUiState, including the one after each typed character or chip tap,
    // recomposes the list.
    val uiState by viewModel.listUiState.collectAsState()
    Column(modifier = Modifier.fillMaxSize().background(backgroundLight)) {
        SearchAndCategoryChips(
            uiState.searchQuery, viewModel::updateSearchQuery, "Search by title or instructor",
            uiState.categories, uiState.selectedCategory, viewModel::selectCategory,
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) }
        )
        // The empty message appears only after loading ends. The LazyColumn below is still
        // composed and simply has no rows.
        if (uiState.courses.isEmpty() && !uiState.isLoading) {
            EmptyState(title = "No Courses Found", message = "Try another category or search.")
        }
        // There is no top padding, so the first card sits directly under the chips.
        LazyColumn(contentPadding = PaddingValues(16.dp, 0.dp, 16.dp, 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Rows are keyed by course id, so ids must be unique, and the whole card is the click
            // target.
            items(uiState.courses, key = { it.id }) { course ->
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { onCourseClick(course.id) },
                    colors = CardDefaults.cardColors(containerColor = SurfaceLight)
                ) {
                    Column(modifier = Modifier.padding(14.dp)) {
                        Text(course.categoryName, fontSize = 11.sp, fontWeight = FontWeight.Bold, color = CairoOrange)
                        Text(course.title, fontWeight = FontWeight.Bold, color = CairoNavy)
                        Text("By ${course.instructor} • ${course.duration}", fontSize = 12.sp, color = TextSecondaryLight)
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // FREE is chosen by isFree(), not by the price shown. Otherwise the
                            // effective price is truncated, so 499.99 shows ₹499.
                            Text(
                                if (course.isFree()) "FREE" else "₹${course.getEffectivePrice().toInt()}",
                                fontWeight = FontWeight.Bold,
                                color = if (course.isFree()) SuccessGreen else CairoOrange
                            )
                            // With a discount, the list price follows the effective price struck
                            // through, then getDiscountPercentage()'s value with "% OFF". For
                            // example, a price of 999.0 shows a crossed-out ₹999.
                            if (course.hasDiscount) {
                                Text("₹${course.price.toInt()}", fontSize = 12.sp, color = textMutedLight, textDecoration = TextDecoration.LineThrough)
                                Text("${course.getDiscountPercentage()}% OFF", fontSize = 12.sp, color = SuccessGreen)
                            }
                        }
                    }
                }
            }
        }
    }
}
