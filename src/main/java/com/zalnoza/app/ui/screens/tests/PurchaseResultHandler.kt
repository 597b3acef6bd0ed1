/*
 * Two completion callbacks for a payment attempt, each taking a success flag and a message; both
 * clear the processing flag, close the purchase UI and show the message as a long toast.
 */
package com.zalnoza.app.ui.screens.tests

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.zalnoza.app.data.model.TestModel

internal class UnlockTestCompletion(
    private val context: Context,
    private val onStartTest: (String) -> Unit,
    private val targetTest: TestModel,
    private val isProcessingPayment: MutableState<Boolean>,
    private val purchasingTest: MutableState<TestModel?>,
) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, message: String) {
        // Resetting state first closes the prompt whatever the outcome; only on success is the
        // unlocked test then started by its id.
        isProcessingPayment.value = false
        purchasingTest.value = null
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        if (success) {
            onStartTest(targetTest.id)
        }
    }
}

class PurchaseResultHandler(private val context: Context, private val isProcessingPayment: MutableState<Boolean>, private val showPurchaseDialog: MutableState<Boolean>) : (Boolean, String) -> Unit {
    override fun invoke(isSuccess: Boolean, message: String) {
        // Unlike the unlock completion, the success flag is ignored here, so no test is started.
        isProcessingPayment.value = false; showPurchaseDialog.value = false
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

}
