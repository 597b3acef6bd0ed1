/*
 * Toolbar add button that opens the add-job dialog by setting the shared flag to true.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun RowScope.AdminJobsAddButton(showAddDialog: MutableState<Boolean>) {
    // remember keeps one action instance across recompositions, so it is not rebuilt if a
    // different showAddDialog state is passed later.
    val onClick = remember { AdminJobsShowDialogAction(showAddDialog) }
    IconButton(onClick = onClick) {
        Icon(Icons.Default.Add, contentDescription = "Add")
    }
}
