/*
 * Clears the test being purchased to close the purchase prompt, but leaves it open while a payment
 * is still processing.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.runtime.MutableState

import com.zalnoza.app.data.model.TestModel

internal class ClosePurchaseAction(
    private val isProcessingPayment: MutableState<Boolean>,
    private val purchasingTest: MutableState<TestModel?>,
) : () -> Unit {
    override fun invoke() {
        if (!isProcessingPayment.value) {
            purchasingTest.value = null
        }
    }
}
