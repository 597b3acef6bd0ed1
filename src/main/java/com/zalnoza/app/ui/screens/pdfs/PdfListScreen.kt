package com.zalnoza.app.ui.screens.pdfs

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

/** Main tab: the shell draws the top and bottom bars. The chips pass the category name, as the ViewModel compares names. */
@Composable
fun PdfListScreen(
    onPdfClick: (String) -> Unit,
    viewModel: PdfViewModel = viewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    Column(modifier = Modifier.fillMaxSize().background(backgroundLight)) {
        SearchAndCategoryChips(
            uiState.searchQuery, viewModel::updateSearchQuery, "Search PDFs",
            uiState.categories, uiState.selectedCategory, viewModel::selectCategory
        )
        if (uiState.pdfs.isEmpty() && !uiState.isLoading) {
            EmptyState(title = "No PDFs found", message = "Try another category or search.")
        }
        LazyColumn(contentPadding = PaddingValues(16.dp, 0.dp, 16.dp, 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            items(uiState.pdfs) { pdf ->
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { onPdfClick(pdf.id) },
                    colors = CardDefaults.cardColors(containerColor = SurfaceLight)
                ) {
                    Column(modifier = Modifier.padding(14.dp)) {
                        Text(pdf.title, fontWeight = FontWeight.Bold, color = CairoNavy)
                        Text("${pdf.categoryName} • ${pdf.pageCount} pages", fontSize = 12.sp, color = TextSecondaryLight)
                        Text(
                            if (pdf.isFree) "FREE" else "₹${pdf.price.toInt()}",
                            fontWeight = FontWeight.Bold,
                            color = if (pdf.isFree) SuccessGreen else CairoNavy
                        )
                    }
                }
            }
        }
    }
}
