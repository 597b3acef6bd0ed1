/*
 * Shows the orders held in ProfileViewModel's ui state as a scrolling list of cards and redraws
 * whenever that state flow emits. Each card reads only fields of one order: title, amount and
 * status, an optional tracking line, and the delivery address. The empty-state item replaces the
 * list only after loading has finished, so while orders are still loading and none have arrived
 * the list is blank.
 */
package com.zalnoza.app.ui.screens.books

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.ui.components.BackTopBar
import com.zalnoza.app.ui.components.EmptyState
import com.zalnoza.app.ui.screens.profile.ProfileViewModel
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.TextSecondaryLight
import com.zalnoza.app.ui.theme.backgroundLight

/** The signed-in user's orders, from OrderRepository.getUserOrders through ProfileViewModel. */
@Composable
fun MyOrdersScreen(
    onNavigateBack: () -> Unit,
    viewModel: ProfileViewModel = viewModel()
) {
    // collectAsState keeps this subscription for as long as the screen is composed, and each new
    // ui state recomposes the list below.
    val uiState by viewModel.uiState.collectAsState()
    Scaffold(
        topBar = { BackTopBar("My Orders", onNavigateBack) }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).background(backgroundLight),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Both checks are needed. Without the loading check, an empty list during the first
            // load would briefly show "No orders yet" before the orders arrive.
            if (uiState.orders.isEmpty() && !uiState.isLoading) {
                item { EmptyState(title = "No orders yet", message = "Books you order show here.") }
            }
            items(uiState.orders) { order ->
                Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = SurfaceLight)) {
                    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(order.itemTitle, fontWeight = FontWeight.Bold, color = CairoNavy)
                        // toInt drops the fraction instead of rounding, so 249.99 shows as ₹249.
                        // The status is upper-cased, so "shipped" reads SHIPPED.
                        Text("₹${order.totalAmount.toInt()} • ${order.status.uppercase()}", fontWeight = FontWeight.Bold, color = CairoOrange)
                        // An order whose tracking number is blank or only whitespace gets no
                        // tracking line.
                        if (order.trackingNumber.isNotBlank()) Text("Tracking: ${order.trackingNumber}", fontSize = 12.sp)
                        Text("${order.fullName}, ${order.addressLine}, ${order.city} ${order.pinCode}", fontSize = 12.sp, color = TextSecondaryLight)
                    }
                }
            }
        }
    }
}
