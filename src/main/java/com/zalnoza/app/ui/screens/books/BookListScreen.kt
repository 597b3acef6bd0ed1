package com.zalnoza.app.ui.screens.books

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.ui.components.EmptyState
import com.zalnoza.app.ui.components.SearchAndCategoryChips
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.TextSecondaryLight
import com.zalnoza.app.ui.theme.backgroundLight

/** Main tab: the shell draws the top and bottom bars. */
@Composable
fun BookListScreen(
    onBookClick: (String) -> Unit,
    viewModel: BookViewModel = viewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    Column(modifier = Modifier.fillMaxSize().background(backgroundLight)) {
        SearchAndCategoryChips(
            uiState.searchQuery, viewModel::updateSearchQuery, "Search by title or author",
            uiState.categories, uiState.selectedCategory, viewModel::selectCategory
        )
        if (uiState.books.isEmpty() && !uiState.isLoading) {
            EmptyState(title = "No books found", message = "Try another category or search.")
        }
        LazyColumn(contentPadding = PaddingValues(16.dp, 0.dp, 16.dp, 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            items(uiState.books) { book ->
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { onBookClick(book.id) },
                    colors = CardDefaults.cardColors(containerColor = SurfaceLight)
                ) {
                    Column(modifier = Modifier.padding(14.dp)) {
                        Text(book.title, fontWeight = FontWeight.Bold, color = CairoNavy)
                        Text("by ${book.author} • ${book.categoryName}", fontSize = 12.sp, color = TextSecondaryLight)
                        Text("₹${book.getEffectivePrice().toInt()}", fontWeight = FontWeight.Bold, color = SuccessGreen)
                    }
                }
            }
        }
    }
}
