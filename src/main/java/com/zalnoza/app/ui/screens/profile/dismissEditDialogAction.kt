/*
 * Builds a callback that hides the edit dialog by clearing its shared flag.
 */
package com.zalnoza.app.ui.screens.profile

import androidx.compose.runtime.MutableState

internal fun dismissEditDialogAction(showEditDialog: MutableState<Boolean>): () -> Unit = {
    showEditDialog.value = false
}
