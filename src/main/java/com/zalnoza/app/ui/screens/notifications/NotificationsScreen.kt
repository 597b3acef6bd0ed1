package com.zalnoza.app.ui.screens.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.data.model.NotificationItem
import com.zalnoza.app.ui.components.BackTopBar
import com.zalnoza.app.ui.components.EmptyState
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.TextSecondaryLight
import com.zalnoza.app.ui.theme.backgroundLight
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun NotificationsScreen(
    onNavigateBack: () -> Unit,
    viewModel: NotificationViewModel = viewModel()
) {
    val notifications = viewModel.notifications.collectAsState()
    Scaffold(
        topBar = { BackTopBar("Notifications", onNavigateBack) }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).background(backgroundLight)) {
            if (notifications.value.isEmpty()) {
                EmptyState(title = "No notifications", message = "You're all caught up.", modifier = Modifier.padding(32.dp))
            }
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                content = remember(notifications) { NotificationListContent(notifications) }
            )
        }
    }
}

/** The body of one notification card: title, message and when it was sent. */
@Composable
internal fun NotificationCardContent(notif: NotificationItem) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(notif.title, fontWeight = FontWeight.Bold, color = CairoNavy)
        Text(notif.message)
        Text(
            SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(notif.createdAt)),
            fontSize = 11.sp,
            color = TextSecondaryLight
        )
    }
}
