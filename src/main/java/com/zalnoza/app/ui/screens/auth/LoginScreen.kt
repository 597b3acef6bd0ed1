package com.zalnoza.app.ui.screens.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.domain.ResultState
import com.zalnoza.app.ui.components.BackTopBar
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.backgroundLight

@Composable
fun LoginScreen(
    onNavigateBack: () -> Unit,
    onLoginSuccess: () -> Unit,
    onNavigateToRegister: () -> Unit,
    onNavigateToForgotPassword: () -> Unit,
    viewModel: AuthViewModel = viewModel()
) {
    val authState by viewModel.authState.collectAsState()
    var emailOrMobile by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    LaunchedEffect(authState) {
        if (authState is ResultState.Success) onLoginSuccess()
    }

    AuthScaffold("Login", onNavigateBack) {
        OutlinedTextField(emailOrMobile, { emailOrMobile = it }, Modifier.fillMaxWidth(), label = { Text("Email or Mobile") }, singleLine = true)
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(), label = { Text("Password") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation()
        )
        AuthSubmit("Login", authState) { viewModel.login(emailOrMobile, password) }
        TextButton(onClick = onNavigateToForgotPassword) { Text("Forgot password?") }
        TextButton(onClick = onNavigateToRegister) { Text("New here? Create an account") }
    }
}

/** Own top bar with a back arrow (the auth routes are outside the shell's main routes). */
@Composable
internal fun AuthScaffold(title: String, onNavigateBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Scaffold(
        topBar = { BackTopBar(title, onNavigateBack) }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).background(backgroundLight).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content
        )
    }
}

/** The submit button, a spinner while Loading, and the ViewModel's message on Error. */
@Composable
internal fun AuthSubmit(label: String, state: ResultState<*>, onClick: () -> Unit) {
    if (state is ResultState.Error) Text(state.message, color = ErrorRed)
    Button(
        onClick = onClick,
        enabled = state !is ResultState.Loading,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = CairoNavy)
    ) {
        if (state is ResultState.Loading) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White) else Text(label)
    }
}
