/*
 * Backs the sign-in, sign-up and password-reset screens. It checks input locally, then calls the
 * shared auth repository in viewModelScope and publishes each outcome as a ResultState. Login and
 * registration write to the same auth flow, so collectors see whichever call ran last, while reset
 * has its own flow. A call that passes validation sets its flow to Loading, then to Success or
 * Error. A validation failure goes straight to Error without Loading.
 */
package com.zalnoza.app.ui.screens.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnoza.app.data.model.User
import com.zalnoza.app.data.repository.RepositoryProvider
import com.zalnoza.app.domain.ResultState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AuthViewModel : ViewModel() {

    private val authRepository = RepositoryProvider.authRepository

    private val _authState = MutableStateFlow<ResultState<User>>(ResultState.Idle)
    val authState: StateFlow<ResultState<User>> = _authState

    private val _resetPasswordState = MutableStateFlow<ResultState<Unit>>(ResultState.Idle)
    val resetPasswordState: StateFlow<ResultState<Unit>> = _resetPasswordState

    // ── Login ──────────────────────────────────────────────────────────────────

    fun login(emailOrMobile: String, pass: String) {
        // Blank checks run on the raw input, so whitespace-only text counts as empty, but only
        // trimmed values reach the repository.
        if (emailOrMobile.isBlank() || pass.isBlank()) {
            _authState.value = ResultState.Error("Please enter email/mobile and password.")
            return
        }
        viewModelScope.launch {
            _authState.value = ResultState.Loading
            // The repository returns a Result, which fold maps onto the flow. When the exception
            // carries no message, a fixed fallback text is used.
            authRepository.login(emailOrMobile.trim(), pass.trim()).fold(
                onSuccess = { user ->
                    _authState.value = ResultState.Success(user)
                },
                onFailure = { error ->
                    _authState.value = ResultState.Error(error.message ?: "Login failed")
                }
            )
        }
    }

    // ── Register ───────────────────────────────────────────────────────────────

    fun register(fullName: String, mobileNumber: String, email: String, pass: String) {
        // Validation
        if (fullName.isBlank() || mobileNumber.isBlank() || email.isBlank() || pass.isBlank()) {
            _authState.value = ResultState.Error("Please fill all required fields.")
            return
        }
        // Only the trimmed length is checked here: "98765 43210" is 11 characters and passes.
        if (mobileNumber.trim().length < 10) {
            _authState.value = ResultState.Error("Please enter a valid 10-digit mobile number.")
            return
        }
        if (!email.contains("@") || !email.contains(".")) {
            _authState.value = ResultState.Error("Please enter a valid email address.")
            return
        }
        // Length is counted after trimming: "  abcde " is 8 characters raw but 5 trimmed, so it is
        // rejected.
        if (pass.trim().length < 6) {
            _authState.value = ResultState.Error("Password must be at least 6 characters.")
            return
        }
        viewModelScope.launch {
            _authState.value = ResultState.Loading
            authRepository.register(
                fullName     = fullName.trim(),
                mobileNumber = mobileNumber.trim(),
                email        = email.trim(),
                password     = pass.trim()
            ).fold(
                onSuccess = { user ->
                    _authState.value = ResultState.Success(user)
                },
                onFailure = { error ->
                    _authState.value = ResultState.Error(error.message ?: "Registration failed")
                }
            )
        }
    }

    // ── Reset Password ─────────────────────────────────────────────────────────

    fun resetPassword(email: String) {
        // Reset needs only an "@", which is looser than the register check.
        if (email.isBlank() || !email.contains("@")) {
            _resetPasswordState.value = ResultState.Error("Please enter a valid email.")
            return
        }
        viewModelScope.launch {
            _resetPasswordState.value = ResultState.Loading
            authRepository.resetPassword(email.trim()).fold(
                onSuccess = { _resetPasswordState.value = ResultState.Success(Unit) },
                onFailure = { _resetPasswordState.value = ResultState.Error(it.message ?: "Failed to send reset link") }
            )
        }
    }

    /**
     * Sets both flows back to Idle at once, so a collector no longer sees an earlier Error or
     * Success on either flow.
     */
    fun clearError() {
        _authState.value = ResultState.Idle
        _resetPasswordState.value = ResultState.Idle
    }
}
