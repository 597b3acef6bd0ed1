/*
 * Builds the profile screen state from the current user. Each time the user changes, the previous
 * enrollment and order streams are dropped. For a signed-in user, those two streams are merged
 * into one state. A null user yields a state without a user. Profile edits, logout and the admin
 * toggle go straight to the auth repository.
 */
package com.zalnoza.app.ui.screens.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnoza.app.data.repository.RepositoryProvider
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ProfileViewModel : ViewModel() {

    private val authRepo = RepositoryProvider.authRepository
    private val batchRepo = RepositoryProvider.batchRepository
    private val orderRepo = RepositoryProvider.orderRepository

    /**
     * A signed-in user's state appears only after both the enrollment and order flows have each
     * emitted once, because combine waits for both. Until then, the loading default stays.
     */
    val uiState: StateFlow<ProfileUiState> = authRepo.getCurrentUser()
        .flatMapLatest { user ->
            if (user == null) flowOf(ProfileUiState(user = null))
            else combine(
                batchRepo.getUserEnrollments(user.id),
                orderRepo.getUserOrders(user.id),
            ) { enrollments, orders ->
                ProfileUiState(
                    user = user,
                    enrollments = enrollments,
                    orders = orders,
                    isLoading = false,
                )
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ProfileUiState(isLoading = true))

    fun updateProfile(name: String, phone: String) {
        viewModelScope.launch { authRepo.updateProfile(name, phone) }
    }
    fun logout() = authRepo.logout()

    /** 개발자용 admin 모드를 켜거나 끈다. */
    fun toggleDevAdmin(enable: Boolean) = authRepo.toggleDevAdmin(enable)
}
