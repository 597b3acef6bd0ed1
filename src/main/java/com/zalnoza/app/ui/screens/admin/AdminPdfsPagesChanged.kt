/*
 * Writes raw page-count text into shared state without parsing it, so non-numeric input stays as
 * typed.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class AdminPdfsPagesChanged(private val pages: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        pages.value = value
    }
}
