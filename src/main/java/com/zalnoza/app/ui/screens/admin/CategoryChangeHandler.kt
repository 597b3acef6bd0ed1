/*
 * Writes each category edit straight into the shared state, replacing the previous text without
 * checks.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class CategoryChangeHandler(
    private val category: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        category.value = it
    }
}
