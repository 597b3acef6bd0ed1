/*
 * Holds what the profile screen shows: the user, their enrollments and orders, and the loading and
 * update-success flags, all empty or false by default.
 */
package com.zalnoza.app.ui.screens.profile

import com.zalnoza.app.data.model.Enrollment
import com.zalnoza.app.data.model.Order
import com.zalnoza.app.data.model.User

data class ProfileUiState(
    val user: User? = null,
    val enrollments: List<Enrollment> = emptyList(),
    val orders: List<Order> = emptyList(),
    val isLoading: Boolean = false,
    val updateSuccess: Boolean = false,
)
