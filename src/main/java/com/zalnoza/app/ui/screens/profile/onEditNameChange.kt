/*
 * Builds a text-change callback that stores each new value in the edit name state.
 */
package com.zalnoza.app.ui.screens.profile

import androidx.compose.runtime.MutableState

internal fun onEditNameChange(editName: MutableState<String>): (String) -> Unit = {
    editName.value = it
}
