package com.zalnoza.app.ui.screens.admin

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun AdminSendNotificationScreen(onBack: () -> Unit, viewModel: AdminViewModel = viewModel()) {
    val title = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    val context = LocalContext.current
    Scaffold(topBar = { AdminTopBar("Send Notification", { AdminSendNotificationBackButton(onBack) }) }) { inner ->
        Box(Modifier.padding(inner)) {
            AdminSendNotificationFields(title, message, viewModel, context, onBack)
        }
    }
}

// The Send button's handler: checks both fields, broadcasts and leaves the screen.
internal fun onSendNotification(
    viewModel: AdminViewModel,
    context: Context,
    onNavigateBack: () -> Unit,
    title: MutableState<String>,
    message: MutableState<String>
) = AdminSendNotificationAction(viewModel, context, onNavigateBack, title, message)()
