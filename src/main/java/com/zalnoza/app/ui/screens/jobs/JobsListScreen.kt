package com.zalnoza.app.ui.screens.jobs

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.ui.components.EmptyState
import com.zalnoza.app.ui.components.SearchAndCategoryChips
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.TextSecondaryLight
import com.zalnoza.app.ui.theme.backgroundLight

/**
 * All job updates, opened for one category (the route's argument; blank means all). The chips pass
 * the category name, as the ViewModel compares names.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JobsListScreen(
    categoryId: String,
    onNavigateBack: () -> Unit,
    onJobClick: (String) -> Unit,
    viewModel: JobsViewModel = viewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // The route's category is applied once, so coming back from a job keeps the chip the user chose.
    var routeCategoryApplied by rememberSaveable(categoryId) { mutableStateOf(false) }
    LaunchedEffect(categoryId) {
        if (!routeCategoryApplied && categoryId.isNotBlank()) viewModel.selectCategory(categoryId)
        routeCategoryApplied = true
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Government Job Updates", color = Color.White) },
                navigationIcon = { BackIconButton(onNavigateBack)() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = CairoNavy)
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).background(backgroundLight)) {
            SearchAndCategoryChips(
                uiState.searchQuery, viewModel::updateSearchQuery, "Search by title or department",
                uiState.categories, uiState.selectedCategory, viewModel::selectCategory,
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) }
            )
            if (uiState.jobs.isEmpty() && !uiState.isLoading) {
                EmptyState(title = "No Job Updates", message = "Try another category or search.")
            }
            LazyColumn(contentPadding = PaddingValues(16.dp, 0.dp, 16.dp, 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                items(uiState.jobs, key = { it.id }) { job ->
                    Card(
                        modifier = Modifier.fillMaxWidth().clickable { onJobClick(job.id) },
                        colors = CardDefaults.cardColors(containerColor = SurfaceLight)
                    ) {
                        Column(modifier = Modifier.padding(14.dp)) {
                            Text(job.category, fontSize = 11.sp, fontWeight = FontWeight.Bold, color = CairoOrange)
                            Text(job.title, fontWeight = FontWeight.Bold, color = CairoNavy)
                            Text(job.department, fontSize = 12.sp, color = TextSecondaryLight)
                            Text("${job.vacancy} • Last date: ${job.lastDate}", fontSize = 12.sp, color = ErrorRed)
                        }
                    }
                }
            }
        }
    }
}
