/*
 * Lists payment records from AdminViewModel state through AdminPaymentsListContent, passing it one
 * shared date formatter.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun AdminPaymentsScreen(onBack: () -> Unit, viewModel: AdminViewModel = viewModel()) {
    val uiState = viewModel.uiState.collectAsState()
    // remember keeps one SimpleDateFormat across recompositions; its locale is read once, when the
    // screen first composes.
    val dateFormat = remember { SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()) }
    AdminScaffold(
        title = "Payments",
        navigationIcon = { AdminTestsBackButton(onBack) },
        feedback = uiState.value.feedbackMessage,
        onDismissFeedback = viewModel::clearFeedback,
        content = AdminPaymentsListContent(uiState, dateFormat)
    )
}
