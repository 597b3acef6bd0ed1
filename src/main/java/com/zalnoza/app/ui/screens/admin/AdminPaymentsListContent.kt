/*
 * Builds the admin payments list: an instance serves as a LazyListScope builder, reading the
 * payments from the shared UI state and emitting one rounded, lightly elevated card per payment
 * whose body comes from PaymentCardContent with the given date format.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalnoza.app.ui.theme.SurfaceLight
import java.text.SimpleDateFormat

internal class AdminPaymentsListContent(
    private val uiState: State<AdminUiState>,
    private val dateFormat: SimpleDateFormat,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // State is read when the builder runs, so each run uses the current payments; an empty
        // list adds no items.
        val currentUiState = uiState.value
        scope.items(items = currentUiState.payments) { 
            payment ->
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = CardDefaults.cardColors(containerColor = SurfaceLight),
                elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
            ) {
                PaymentCardContent(payment = payment, dateFormat = dateFormat)
            }
        }
    }
}
