/*
 * Builds a PDF entry from the add dialog's shared form states when the confirm action runs, passes
 * it to the view model, and then closes the dialog. A blank title does nothing and leaves the
 * dialog open.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

import com.zalnoza.app.data.model.PdfMaterial

internal class AdminPdfsAddPdfAction(private val viewModel: AdminViewModel, private val title: MutableState<String>, private val categoryName: MutableState<String>, private val isFree: MutableState<Boolean>, private val price: MutableState<String>, private val pages: MutableState<String>, private val showAddDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        if (title.value.isNotBlank()) {
            // Inputs that cannot be parsed fall back to defaults: a price of "abc" becomes 0.0 and
            // an empty page count becomes 30. The URL and the file size are fixed values.
            viewModel.addPdf(
                PdfMaterial(
                    title = title.value,
                    pdfUrl = "https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf",
                    categoryName = categoryName.value,
                    // Free PDFs are always priced at zero
                    price = if (isFree.value) 0.0 else price.value.toDoubleOrNull() ?: 0.0,
                    isFree = isFree.value,
                    pageCount = pages.value.toIntOrNull() ?: 30,
                    fileSize = "4.5 MB"
                )
            )
            showAddDialog.value = false
        }
    }
}
