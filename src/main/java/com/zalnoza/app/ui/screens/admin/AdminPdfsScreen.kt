/*
 * Manages study PDFs with a list built by AdminPdfsLazyListContent, an add dialog with four text
 * fields and a free switch, and PdfCardContent for each card. The dialog's states are passed to
 * small change-handler classes. AdminPdfsAddPdfAction receives all of them plus the dialog flag,
 * so it reads the input and decides when the dialog closes.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.data.model.PdfMaterial

@Composable
fun AdminPdfsScreen(onBack: () -> Unit, viewModel: AdminViewModel = viewModel()) {
    val uiState = viewModel.uiState.collectAsState()
    val showAddDialog = remember { mutableStateOf(false) }
    // isFree starts false when the screen first composes and, like the text fields, keeps its
    // value between dialog openings.
    val isFree = remember { mutableStateOf(false) }
    val title = remember { mutableStateOf("") }
    val categoryName = remember { mutableStateOf("") }
    val price = remember { mutableStateOf("") }
    val pages = remember { mutableStateOf("") }

    AdminScaffold(
        title = "Manage PDFs",
        navigationIcon = { BackNavigationIcon(onBack) },
        feedback = uiState.value.feedbackMessage,
        onDismissFeedback = viewModel::clearFeedback,
        actions = {
            IconButton(onClick = OpenAddDialogAction(showAddDialog)) { Icon(Icons.Default.Add, contentDescription = "Add") }
        },
        content = AdminPdfsLazyListContent(uiState, viewModel)
    )

    if (showAddDialog.value) {
        AdminAddDialog(
            title = "Add PDF",
            onConfirm = AdminPdfsAddPdfAction(viewModel, title, categoryName, isFree, price, pages, showAddDialog),
            onDismiss = AdminPdfsDismissDialog(showAddDialog)
        ) {
            AdminField(title.value, AdminPdfsTitleChanged(title), "PDF Title")
            AdminField(categoryName.value, AdminPdfsCategoryChanged(categoryName), "Category")
            AdminField(price.value, AdminPdfsPriceChanged(price), "Price")
            AdminField(pages.value, AdminPdfsPagesChanged(pages), "Pages")
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The switch only flips isFree; how a free PDF treats its price is left to the add
                // action.
                Switch(checked = isFree.value, onCheckedChange = AdminPdfsIsFreeChanged(isFree))
                Text("  Free PDF")
            }
        }
    }
}

// The body of one PDF card: its details and a delete button.
@Composable
internal fun PdfCardContent(material: PdfMaterial, viewModel: AdminViewModel) {
    AdminItemContent(
        title = material.title,
        lines = listOf(
            material.categoryName,
            "${material.pageCount} pages • ${if (material.isFree) "FREE" else "₹${material.price.toInt()}"}"
        ),
        onDelete = { viewModel.deletePdf(material.id) }
    )
}
