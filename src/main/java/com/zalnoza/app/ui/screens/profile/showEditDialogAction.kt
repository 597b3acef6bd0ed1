/*
 * Builds a callback that opens the edit dialog by setting its shared flag.
 */
package com.zalnoza.app.ui.screens.profile

import androidx.compose.runtime.MutableState

internal fun showEditDialogAction(showEditDialog: MutableState<Boolean>): () -> Unit = {
    showEditDialog.value = true
}
