/*
 * Shows book orders from AdminViewModel state, each with its buyer, address, status and tracking,
 * plus buttons that hand the order to ShipOrderAction or DeliverOrderAction. No orders are added
 * or deleted here; the cards change only when the view model publishes new orders.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.ui.theme.SurfaceLight

@Composable
fun AdminOrdersScreen(onBack: () -> Unit, viewModel: AdminViewModel = viewModel()) {
    val uiState = viewModel.uiState.collectAsState()
    AdminScaffold(
        title = "Book Orders",
        navigationIcon = { AdminOrdersBackButton(onBack)() },
        feedback = uiState.value.feedbackMessage,
        onDismissFeedback = viewModel::clearFeedback
    ) {
        items(uiState.value.orders) { order ->
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = CardDefaults.cardColors(containerColor = SurfaceLight)
            ) {
                AdminItemContent(
                    title = order.itemTitle,
                    lines = listOf(
                        "₹${order.totalAmount.toInt()} • Status: ${order.status.uppercase()}",
                        "${order.fullName} • ${order.phoneNumber}",
                        listOf(order.addressLine, order.city, order.state, order.pinCode).filter { it.isNotBlank() }.joinToString(", "),
                        if (order.trackingNumber.isNotBlank()) "Tracking: ${order.trackingNumber}" else ""
                    ),
                    onDelete = null
                ) {
                    // Both buttons are shown for every order, whatever its current status.
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedButton(onClick = ShipOrderAction(viewModel, order)) { Text("Mark Shipped") }
                        OutlinedButton(onClick = DeliverOrderAction(viewModel, order)) { Text("Mark Delivered") }
                    }
                }
            }
        }
    }
}
