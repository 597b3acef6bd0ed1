/*
 * Places an add-icon button in a row; tapping it sets showAddDialog to true, the same effect as
 * OpenAddDialogAction.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RowScope.AdminTestsActions(showAddDialog: MutableState<Boolean>) {
    IconButton(onClick = { showAddDialog.value = true }) {
        AdminTestAndPaymentScreensComposables.addIcon()
    }
}
