package com.zalnoza.app.ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.ui.components.BackTopBar
import com.zalnoza.app.ui.components.EmptyState
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.TextSecondaryLight
import com.zalnoza.app.ui.theme.backgroundLight
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The signed-in user's enrolments (courses, PDFs, tests, batches), reached from Profile. */
@Composable
fun MyCoursesScreen(
    onNavigateBack: () -> Unit,
    viewModel: ProfileViewModel = viewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val dateFormat = remember { SimpleDateFormat("dd MMM yyyy", Locale.getDefault()) }
    Scaffold(
        topBar = { BackTopBar("My Courses", onNavigateBack) }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).background(backgroundLight),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            if (uiState.enrollments.isEmpty() && !uiState.isLoading) {
                item { EmptyState(title = "No enrolments yet", message = "Courses and PDFs you unlock show here.") }
            }
            items(uiState.enrollments) { enrollment ->
                Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = SurfaceLight)) {
                    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(enrollment.resourceTitle.ifBlank { enrollment.resourceId }, fontWeight = FontWeight.Bold, color = CairoNavy)
                        Text(enrollment.resourceType.uppercase(), fontWeight = FontWeight.Bold, color = CairoOrange, fontSize = 12.sp)
                        // A grant time of 0 is unknown (the demo data's first enrolment).
                        if (enrollment.grantedAt > 0L) {
                            Text("Granted: ${dateFormat.format(Date(enrollment.grantedAt))}", fontSize = 12.sp, color = TextSecondaryLight)
                        }
                        Text(
                            when {
                                enrollment.expiresAt == 0L -> "Never expires"
                                enrollment.isExpired -> "Expired on ${dateFormat.format(Date(enrollment.expiresAt))}"
                                else -> "Expires on ${dateFormat.format(Date(enrollment.expiresAt))}"
                            },
                            fontSize = 12.sp,
                            color = if (enrollment.isExpired) ErrorRed else SuccessGreen
                        )
                    }
                }
            }
        }
    }
}
