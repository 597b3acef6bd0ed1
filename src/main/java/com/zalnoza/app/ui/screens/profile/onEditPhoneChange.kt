/*
 * Builds a text-change callback that stores each new value in the edit phone state.
 */
package com.zalnoza.app.ui.screens.profile

import androidx.compose.runtime.MutableState

internal fun onEditPhoneChange(editPhone: MutableState<String>): (String) -> Unit = {
    editPhone.value = it
}
