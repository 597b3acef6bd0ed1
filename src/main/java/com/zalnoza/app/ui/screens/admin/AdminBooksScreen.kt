/*
 * Shows the bookstore catalogue from AdminViewModel state and lets the admin add or delete books.
 * Each card shows the author, the effective price and the stock state, and its delete passes the
 * book id to deleteBook. The add dialog keeps title, author and price as text, and only on confirm
 * turns the price into a number and sends a Book to addBook.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.data.model.Book

@Composable
fun AdminBooksScreen(onBack: () -> Unit, viewModel: AdminViewModel = viewModel()) {
    val uiState = viewModel.uiState.collectAsState()
    val showAddDialog = remember { mutableStateOf(false) }
    val title = remember { mutableStateOf("") }
    val author = remember { mutableStateOf("") }
    // Price is held as a String while typing, so partial input such as "12." can stand until
    // confirm.
    val price = remember { mutableStateOf("") }

    AdminScaffold(
        title = "Manage Books",
        navigationIcon = { BackNavigationIcon(onBack) },
        feedback = uiState.value.feedbackMessage,
        onDismissFeedback = viewModel::clearFeedback,
        actions = {
            IconButton(onClick = OpenAddDialogAction(showAddDialog)) { Icon(Icons.Default.Add, contentDescription = "Add") }
        }
    ) {
        // The price line truncates getEffectivePrice with toInt, so 349.99 shows as ₹349.
        items(uiState.value.books) { book ->
            AdminItemCard(
                title = book.title,
                lines = listOf(book.author, "₹${book.getEffectivePrice().toInt()} • ${if (book.inStock) "In stock" else "Out of stock"}"),
                onDelete = { viewModel.deleteBook(book.id) }
            )
        }
    }

    if (showAddDialog.value) {
        AdminAddDialog(
            title = "Add Book",
            onConfirm = {
                // A blank title saves nothing and keeps the dialog open.
                if (title.value.isNotBlank()) {
                    // Price text that does not parse, such as an empty field or "12a", becomes
                    // 0.0; "299.5" becomes 299.5.
                    viewModel.addBook(Book(title = title.value, author = author.value, price = price.value.toDoubleOrNull() ?: 0.0))
                    showAddDialog.value = false
                }
            },
            onDismiss = CloseAddDialogAction(showAddDialog)
        ) {
            AdminField(title.value, { title.value = it }, "Book Title")
            AdminField(author.value, { author.value = it }, "Author")
            AdminField(price.value, { price.value = it }, "Price")
        }
    }
}
