/*
 * Stores the free toggle's value in shared Compose state whenever the checkbox changes.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class AdminPdfsIsFreeChanged(private val isFree: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        isFree.value = checked
    }
}
