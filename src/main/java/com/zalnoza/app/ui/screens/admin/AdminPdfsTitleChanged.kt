/*
 * Writes each new PDF title text into the shared Compose state behind the form.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class AdminPdfsTitleChanged(private val title: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        title.value = value
    }
}
