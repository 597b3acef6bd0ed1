/*
 * Writes each new category name into the shared Compose state behind the add-PDF form.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class AdminPdfsCategoryChanged(private val categoryName: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        categoryName.value = value
    }
}
