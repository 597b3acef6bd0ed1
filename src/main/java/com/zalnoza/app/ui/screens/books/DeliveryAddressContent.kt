/*
 * Renders a delivery-address form whose six text fields edit MutableState<String> holders supplied
 * by the caller. Each field shows its holder's current value and writes every change straight
 * back, so the caller owns the text and reads the edits from its own state. The form is drawn
 * through a ColumnScope extension operator, so it can only be invoked where a ColumnScope receiver
 * is in scope. Nothing here filters or validates input, and the asterisks are only label text.
 */
package com.zalnoza.app.ui.screens.books

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Labels are top-level values, so each field gets the same lambda instance on every recomposition.
 */
private val fullNameLabel: @Composable () -> Unit = { Text("Full Name") }

private val mobileNumberLabel: @Composable () -> Unit = { Text("Mobile Number *") }

private val addressLabel: @Composable () -> Unit = { Text("Address Line 1 *") }

private val cityLabel: @Composable () -> Unit = { Text("City *") }

private val pinCodeLabel: @Composable () -> Unit = { Text("PIN Code *") }

private val stateLabel: @Composable () -> Unit = { Text("State *") }

internal class DeliveryAddressContent(
    private val fullName: MutableState<String>,
    private val mobileNumber: MutableState<String>,
    private val address: MutableState<String>,
    private val city: MutableState<String>,
    private val pinCode: MutableState<String>,
    private val state: MutableState<String>
) {
    /**
     * Draws its own padded Column with 12dp gaps between the heading, the fields and the city/PIN
     * row.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                "Delivery Address Details",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            OutlinedTextField(fullName.value, { fullName.value = it }, Modifier.fillMaxWidth(), label = fullNameLabel, singleLine = true)
            // The Phone keyboard type only picks the on-screen keyboard, so pasted or
            // hardware-typed text of any kind still reaches the state.
            OutlinedTextField(mobileNumber.value, { mobileNumber.value = it }, Modifier.fillMaxWidth(), label = mobileNumberLabel, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone), singleLine = true)
            // This field is not single-line, so a long address wraps and the field grows taller.
            OutlinedTextField(address.value, { address.value = it }, Modifier.fillMaxWidth(), label = addressLabel, singleLine = false)
            // Both fields have weight 1f, so they split the width left after the 10dp gap equally:
            // a 300dp row gives each 145dp.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedTextField(city.value, { city.value = it }, Modifier.weight(1f), label = cityLabel, singleLine = true)
                OutlinedTextField(pinCode.value, { pinCode.value = it }, Modifier.weight(1f), label = pinCodeLabel, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true)
            }
            OutlinedTextField(state.value, { state.value = it }, Modifier.fillMaxWidth(), label = stateLabel, singleLine = true)
        }
    }
}
