/*
 * Builds a callback that passes the name and phone as they are at click time to updateProfile,
 * then closes the edit dialog.
 */
package com.zalnoza.app.ui.screens.profile

import androidx.compose.runtime.MutableState

internal fun saveProfileAction(
    viewModel: ProfileViewModel,
    editName: MutableState<String>,
    editPhone: MutableState<String>,
    showEditDialog: MutableState<Boolean>
): () -> Unit = {
    viewModel.updateProfile(editName.value, editPhone.value)
    showEditDialog.value = false
}
