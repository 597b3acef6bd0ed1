/*
 * Shows one book's details in a scaffolded screen. It looks the book up in BookViewModel by its id
 * and shows a loading view until the book arrives. The book is observed as Compose state, so each
 * value the view model emits recomposes the top bar title, the bottom order bar and the scrolling
 * cards. Back and order actions are not handled here but passed to the caller through
 * onNavigateBack and onNavigateToOrder.
 */
package com.zalnoza.app.ui.screens.books

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Book
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zalnoza.app.ui.components.LoadingView
import com.zalnoza.app.ui.theme.backgroundLight
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.SurfaceLight

/**
 * The viewModel default gets a BookViewModel from the current ViewModelStoreOwner, and callers may
 * pass their own instance instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BookDetailScreen(
    bookId: String,
    onNavigateBack: () -> Unit,
    onNavigateToOrder: (String) -> Unit,
    viewModel: BookViewModel = viewModel()
) {
    // Keying remember on bookId keeps the same flow across recompositions, so collection is not
    // restarted on every recomposition, while a new bookId builds a new flow. The null initial
    // value sends the first frame into the loading branch below.
    val book by remember(bookId) { viewModel.getBookById(bookId) }.collectAsState(null)

    // Unwrapping once gives the rest of the tree a non-null book. While the value is null, only
    // LoadingView is shown and the early return skips the Scaffold entirely.
    val currentBook = book ?: run {
        LoadingView(message = "Loading book details...")
        return
    }

    // In the content, the Scaffold padding comes before background and scroll, which keeps the
    // cards clear of both bars. The inner 16.dp padding comes after verticalScroll, so it scrolls
    // along with the cards.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(currentBook.title, color = Color.White, fontSize = 16.sp, maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = CairoNavy)
            )
        },
        bottomBar = {
            Surface(
                color = SurfaceLight,
                tonalElevation = 8.dp
            ) {
                // Placed in bottomBar, the order section stays fixed while the cards scroll, and
                // the order callback reaches it unchanged.
                OrderSection(book = currentBook, onNavigateToOrder = onNavigateToOrder)
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(backgroundLight)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Book Header
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = SurfaceLight),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                BookHeaderContent(book = currentBook)
            }

            // Edition Info
            Card(
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = CairoNavy.copy(alpha = 0.06f)
                )
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null contentDescription marks the icon as decorative for accessibility
                    // services, and the text beside it carries the label.
                    Icon(Icons.Default.Book, contentDescription = null, tint = CairoNavy, modifier = Modifier.size(32.dp))
                    Spacer(Modifier.width(12.dp))
                    Text("Edition Info", fontWeight = FontWeight.Bold, color = CairoNavy)
                }
            }

            // Description
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = SurfaceLight)
            ) {
                BookDescriptionContent(book = currentBook)
            }
        }
    }
}
