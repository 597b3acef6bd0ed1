/*
 * Builds the admin home: eight count tiles from the view model's stats, a button that seeds demo
 * content, and ten cards that each run one navigation callback passed in by the caller. The screen
 * does no navigation of its own; each card's onClick is the lambda given for it, so routing lives
 * with whoever builds the screen. All data comes from one collected uiState, which also drives the
 * feedback message and the seeding flag.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.ui.theme.CairoBlue
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.TextSecondaryLight
import com.zalnoza.app.ui.theme.cairoGold

/**
 * Each callback parameter is run as given when its card is tapped; the view model defaults to the
 * one viewModel() resolves for the current owner.
 */
@Composable
fun AdminDashboardScreen(
    onApprovePurchases: () -> Unit,
    onNavigateJobs: () -> Unit,
    onNavigateCourses: () -> Unit,
    onNavigatePdfs: () -> Unit,
    onNavigateBooks: () -> Unit,
    onNavigateBatches: () -> Unit,
    onNavigateStudents: () -> Unit,
    onNavigateOrders: () -> Unit,
    onSendNotification: () -> Unit,
    onNavigateTests: () -> Unit,
    viewModel: AdminViewModel = viewModel()
) {
    val uiState = viewModel.uiState.collectAsState()
    // stats is read on each recomposition, so the tiles show the counts carried by the latest
    // uiState.
    val stats = uiState.value.stats
    // This order sets tile order: with chunked(2) below, the rows are Students and Courses, PDFs
    // and Books, Orders and Payments, then Job Updates and Batches.
    val statItems = listOf(
        StatItem("Students", stats.totalStudents, Icons.Default.Person, CairoNavy),
        StatItem("Courses", stats.totalCourses, Icons.Default.PlayArrow, CairoBlue),
        StatItem("PDFs", stats.totalPdfs, Icons.Default.Info, CairoOrange),
        StatItem("Books", stats.totalBooks, Icons.AutoMirrored.Filled.List, SuccessGreen),
        StatItem("Orders", stats.totalOrders, Icons.Default.ShoppingCart, cairoGold),
        StatItem("Payments", stats.totalPayments, Icons.Default.CheckCircle, SuccessGreen),
        StatItem("Job Updates", stats.totalJobUpdates, Icons.Default.Notifications, CairoOrange),
        StatItem("Batches", stats.totalBatches, Icons.Default.AccountBox, CairoBlue)
    )
    // Card order follows this list; each entry pairs a label and subtitle with the callback run on
    // tap.
    val actions = listOf(
        AdminAction("Payments", "Review purchases and payments", Icons.Default.CheckCircle, onApprovePurchases),
        AdminAction("Job Updates", "Add or remove job notices", Icons.Default.Notifications, onNavigateJobs),
        AdminAction("Courses", "Courses and their lessons", Icons.Default.PlayArrow, onNavigateCourses),
        AdminAction("Study PDFs", "Add or remove PDFs", Icons.Default.Info, onNavigatePdfs),
        AdminAction("Books", "Bookstore catalogue", Icons.AutoMirrored.Filled.List, onNavigateBooks),
        AdminAction("Batches", "Student batches", Icons.Default.AccountBox, onNavigateBatches),
        AdminAction("Students", "Block, unblock, grant access", Icons.Default.Person, onNavigateStudents),
        AdminAction("Book Orders", "Ship and deliver orders", Icons.Default.ShoppingCart, onNavigateOrders),
        AdminAction("Mock Tests", "Add or remove tests", Icons.Default.Edit, onNavigateTests),
        AdminAction("Send Notification", "Broadcast to all students", Icons.AutoMirrored.Filled.Send, onSendNotification)
    )
    // No back icon is drawn; the dashboard offers no back action of its own.
    AdminScaffold(
        title = "Admin Dashboard",
        navigationIcon = {},
        feedback = uiState.value.feedbackMessage,
        onDismissFeedback = viewModel::clearFeedback
    ) {
        // chunked(2) turns the eight tiles into four rows of two; with an odd count the last row
        // would hold a single tile, which weight(1f) would stretch to the full width.
        items(statItems.chunked(2)) { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                row.forEach { stat ->
                    Card(
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(10.dp),
                        colors = CardDefaults.cardColors(containerColor = SurfaceLight)
                    ) {
                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            // contentDescription is null, so screen readers skip the icon and read
                            // the count and title text.
                            Icon(stat.icon, contentDescription = null, tint = stat.color)
                            Spacer(Modifier.width(8.dp))
                            Column {
                                // The count is printed through a string template, so it appears
                                // exactly as the stats value holds it.
                                Text("${stat.count}", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = stat.color)
                                Text(stat.title, style = MaterialTheme.typography.labelMedium, color = TextSecondaryLight)
                            }
                        }
                    }
                }
            }
        }
        // The button is disabled while isSeeding is true, so no second seed can start from here
        // until the view model clears the flag; the label reads "Seeding..." for that time.
        item {
            Button(
                onClick = viewModel::seedDemoData,
                enabled = !uiState.value.isSeeding,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = CairoOrange)
            ) {
                Text(if (uiState.value.isSeeding) "Seeding..." else "Seed Demo Content")
            }
        }
        // Each action card is clickable as a whole through Card's onClick.
        items(actions) { action ->
            Card(
                onClick = action.onClick,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = CardDefaults.cardColors(containerColor = SurfaceLight)
            ) {
                Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Action icons all take the navy tint, whereas the stat tiles use each item's
                    // own color.
                    Icon(action.icon, contentDescription = null, tint = CairoNavy)
                    Spacer(Modifier.width(12.dp))
                    Column {
                        Text(action.title, fontWeight = FontWeight.Bold)
                        Text(action.subtitle, style = MaterialTheme.typography.bodySmall, color = TextSecondaryLight)
                    }
                }
            }
        }
    }
}
