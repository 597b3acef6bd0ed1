package com.zalnoza.app.ui.screens.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.domain.ResultState
import com.zalnoza.app.ui.theme.SuccessGreen

@Composable
fun ForgotPasswordScreen(
    onNavigateBack: () -> Unit,
    viewModel: AuthViewModel = viewModel()
) {
    val resetState by viewModel.resetPasswordState.collectAsState()
    var email by remember { mutableStateOf("") }

    AuthScaffold("Forgot Password", onNavigateBack) {
        Text("Enter your account email to receive a password reset link.")
        OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("Email") }, singleLine = true)
        if (resetState is ResultState.Success) Text("Password reset link sent. Check your email.", color = SuccessGreen)
        AuthSubmit("Send Reset Link", resetState) { viewModel.resetPassword(email) }
    }
}
