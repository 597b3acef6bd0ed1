/*
 * Implements a (gateway, status) callback that raises the shared processing flag, then asks
 * TestViewModel.unlockTest to unlock the target test, passing an UnlockTestCompletion built from
 * the same context, start action and shared state holders.
 */
package com.zalnoza.app.ui.screens.tests

import android.content.Context

import androidx.compose.runtime.MutableState

import com.zalnoza.app.data.model.TestModel

internal class PurchaseTestCallback(
    private val viewModel: TestViewModel,
    private val targetTest: TestModel,
    private val isProcessingPayment: MutableState<Boolean>,
    private val context: Context,
    private val onStartTest: (String) -> Unit,
    private val purchasingTest: MutableState<TestModel?>,
) : (String, String) -> Unit {

    override fun invoke(gateway: String, status: String) {
        // Set before the unlock call, so the flag is already true while unlocking runs; the
        // completion gets this same MutableState along with purchasingTest.
        isProcessingPayment.value = true
        viewModel.unlockTest(
            targetTest,
            gateway,
            status,
            UnlockTestCompletion(
                context = context,
                onStartTest = onStartTest,
                targetTest = targetTest,
                isProcessingPayment = isProcessingPayment,
                purchasingTest = purchasingTest,
            ),
        )
    }
}
