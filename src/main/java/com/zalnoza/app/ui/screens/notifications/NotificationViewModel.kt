/*
 * Exposes the repository's notification flow as a StateFlow tied to the ViewModel's scope,
 * starting from an empty list.
 */
package com.zalnoza.app.ui.screens.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnoza.app.data.model.NotificationItem
import com.zalnoza.app.data.repository.RepositoryProvider
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class NotificationViewModel : ViewModel() {

    private val notificationRepo = RepositoryProvider.notificationRepository

    /**
     * WhileSubscribed(5000) keeps collecting for five seconds after the last subscriber stops
     * before cancelling upstream.
     */
    val notifications: StateFlow<List<NotificationItem>> = notificationRepo
        .getNotifications()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )
}
