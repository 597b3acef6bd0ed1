/*
 * Writes raw price text into shared state without parsing or validating it.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class AdminPdfsPriceChanged(private val price: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        price.value = value
    }
}
