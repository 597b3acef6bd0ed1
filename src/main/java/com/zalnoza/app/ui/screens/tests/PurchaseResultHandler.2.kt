package com.zalnoza.app.ui.screens.tests

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

class PurchaseResultHandler(private val context: Context, private val isProcessingPayment: MutableState<Boolean>, private val showPurchaseDialog: MutableState<Boolean>) : (Boolean, String) -> Unit {
    /**
     * Clears the processing flag and closes the dialog on success and failure alike, then shows
     * the message.
     */
    override fun invoke(isSuccess: Boolean, message: String) {
        isProcessingPayment.value = false; showPurchaseDialog.value = false
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

}
