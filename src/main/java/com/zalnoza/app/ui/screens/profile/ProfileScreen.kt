/*
 * Shows the signed-in user's profile from ProfileViewModel's uiState, or a login prompt once
 * loading has finished with no user. The screen owns only the edit dialog's open flag and its two
 * draft fields. The dialog's buttons and field callbacks come from helper functions that take
 * these state holders. Navigation goes out through the four callbacks. Logout and the admin toggle
 * go to the view model, and the screen changes only when uiState changes.
 */
package com.zalnoza.app.ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.TextSecondaryLight
import com.zalnoza.app.ui.theme.backgroundLight

/** Main tab: the shell draws the top and bottom bars. */
@Composable
fun ProfileScreen(
    onNavigateToLogin: () -> Unit,
    onNavigateToMyCourses: () -> Unit,
    onNavigateToMyOrders: () -> Unit,
    onNavigateToAdmin: () -> Unit,
    viewModel: ProfileViewModel = viewModel()
) {
    // collectAsState recomposes the screen on every new uiState, so user and the list counts below
    // always reflect the latest emission.
    val uiState by viewModel.uiState.collectAsState()
    // These use remember rather than rememberSaveable, so recreating the activity closes an open
    // dialog and drops any typed text.
    val showEditDialog = remember { mutableStateOf(false) }
    val editName = remember { mutableStateOf("") }
    val editPhone = remember { mutableStateOf("") }
    val user = uiState.user

    // The dialog opens with the current values.
    LaunchedEffect(showEditDialog.value) {
        // The effect is keyed on the flag, so it runs each time the flag flips, and only the flip
        // to true copies values in. Reopening therefore discards unsaved drafts from an earlier
        // opening, and a null user gives two empty strings through orEmpty.
        if (showEditDialog.value) {
            editName.value = user?.fullName.orEmpty()
            editPhone.value = user?.mobileNumber.orEmpty()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(backgroundLight).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // With no user and isLoading true, the column stays empty, so no login prompt is shown
        // while loading.
        if (user == null) {
            if (!uiState.isLoading) {
                Text("You are not logged in.", color = TextSecondaryLight)
                Button(onClick = onNavigateToLogin, colors = ButtonDefaults.buttonColors(containerColor = CairoNavy)) { Text("Login") }
            }
        } else {
            Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = SurfaceLight)) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(user.fullName, fontWeight = FontWeight.Bold, fontSize = 20.sp, color = CairoNavy)
                    Text(user.email, color = TextSecondaryLight)
                    Text(user.mobileNumber, color = TextSecondaryLight)
                    ProfileRoleBadge(user)
                    OutlinedButton(onClick = showEditDialogAction(showEditDialog)) { Text("Edit Profile") }
                }
            }
            // The whole row is the toggle, and the Switch has no handler of its own, so a tap
            // anywhere reaches one handler and the row reads as one switch. The checked state
            // comes only from user.isAdmin, so it moves only when the view model emits a changed
            // user.
            Row(
                modifier = Modifier.fillMaxWidth().toggleable(user.isAdmin, role = Role.Switch, onValueChange = toggleDevAdminAction(viewModel)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Developer admin mode", modifier = Modifier.weight(1f))
                Switch(checked = user.isAdmin, onCheckedChange = null)
            }
            // Each count is the size of the list in uiState; for example, three enrollments read
            // "My Courses (3)".
            Button(onClick = onNavigateToMyCourses, modifier = Modifier.fillMaxWidth()) { Text("My Courses (${uiState.enrollments.size})") }
            Button(onClick = onNavigateToMyOrders, modifier = Modifier.fillMaxWidth()) { Text("My Orders (${uiState.orders.size})") }
            // This follows the same isAdmin flag as the switch above, so flipping developer admin
            // mode shows or hides the dashboard button.
            if (user.isAdmin) {
                Button(
                    onClick = onNavigateToAdmin,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = CairoOrange)
                ) { Text("Admin Dashboard") }
            }
            // Nothing navigates here; the login prompt above appears only after uiState's user
            // becomes null.
            OutlinedButton(onClick = { viewModel.logout() }, modifier = Modifier.fillMaxWidth()) { Text("Logout", color = ErrorRed) }
        }
    }

    // The dialog depends only on the flag, not on user, and the flag can only be set from the
    // button inside the user branch.
    if (showEditDialog.value) {
        AlertDialog(
            onDismissRequest = dismissEditDialogAction(showEditDialog),
            title = { Text("Edit Profile") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Both fields are controlled: they show the remembered draft, and typing
                    // reaches it only through the handlers built from the same holders.
                    OutlinedTextField(editName.value, onEditNameChange(editName), label = { Text("Full Name") }, singleLine = true)
                    OutlinedTextField(editPhone.value, onEditPhoneChange(editPhone), label = { Text("Mobile Number") }, singleLine = true)
                }
            },
            confirmButton = { TextButton(onClick = saveProfileAction(viewModel, editName, editPhone, showEditDialog)) { Text("Save") } },
            dismissButton = { TextButton(onClick = dismissEditDialogAction(showEditDialog)) { Text("Cancel") } }
        )
    }
}
