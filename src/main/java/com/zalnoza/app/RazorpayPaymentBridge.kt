/*
 * Opens Razorpay checkout for one order and delivers its outcome to a single stored callback.
 * startCheckout saves the callback and opens the checkout; onPaymentSuccess or onPaymentError must
 * then be called to invoke and clear it. A second checkout started before a result replaces the
 * earlier callback.
 */
package com.zalnoza.app

import android.app.Activity
import com.razorpay.Checkout
import com.razorpay.PaymentData
import org.json.JSONObject

object RazorpayPaymentBridge {
    /**
     * Cleared after each single invocation, so a repeated result event calls nothing.
     */
    private var pendingCallback: ((success: Boolean, paymentId: String?, orderId: String?, signature: String?, error: String?) -> Unit)? = null

    fun startCheckout(
        activity: Activity,
        keyId: String?,
        orderId: String?,
        amount: Int,
        courseTitle: String,
        email: String?,
        contact: String?,
        onResult: (success: Boolean, paymentId: String?, orderId: String?, signature: String?, error: String?) -> Unit
    ) {
        pendingCallback = onResult
        
        try {
            val checkout = Checkout()
            checkout.setKeyID(keyId)

            val options = JSONObject()
            options.put("name", "Example Learning")
            options.put("description", courseTitle)
            options.put("order_id", orderId)
            options.put("currency", "INR")
            // Razorpay reads amount in the currency's smallest unit, so 499 rupees is passed as
            // 49900.
            options.put("amount", amount)
            
            val prefill = JSONObject()
            if (!email.isNullOrBlank()) prefill.put("email", email)
            if (!contact.isNullOrBlank()) prefill.put("contact", contact)
            // A blank email or contact is left out, so the prefill object may be empty.
            options.put("prefill", prefill)
            
            val theme = JSONObject()
            theme.put("color", "#1E3A8A")
            options.put("theme", theme)

            checkout.open(activity, options)
        } catch (e: Exception) {
            // A failure to build the options or open checkout is reported at once, and the slot is
            // cleared.
            onResult(false, null, null, null, e.message ?: "Failed to start Razorpay checkout")
            pendingCallback = null
        }
    }

    fun onPaymentSuccess(paymentId: String?, data: PaymentData?) {
        // The direct paymentId wins over the one in data; missing values become empty strings,
        // never null.
        val finalPaymentId = paymentId ?: data?.paymentId ?: ""
        val finalOrderId = data?.orderId ?: ""
        val finalSignature = data?.signature ?: ""
        pendingCallback?.invoke(true, finalPaymentId, finalOrderId, finalSignature, null)
        pendingCallback = null
    }

    fun onPaymentError(code: Int, reason: String?, data: PaymentData?) {
        // Known codes map to fixed messages; other codes use reason, or a default when reason is
        // null.
        val errorMessage = when (code) {
            Checkout.NETWORK_ERROR -> "नेटवर्क समस्या: कृपया इंटरनेट कनेक्शन जांचें। (Network error)"
            Checkout.INVALID_OPTIONS -> "अमान्य भुगतान विकल्प (Invalid options)"
            Checkout.PAYMENT_CANCELED -> "भुगतान रद्द कर दिया गया (Payment cancelled by user)"
            Checkout.TLS_ERROR -> "सुरक्षा त्रुटि (TLS security error)"
            else -> reason ?: "भुगतान असफल (Payment failed)"
        }
        pendingCallback?.invoke(false, null, data?.orderId, null, errorMessage)
        pendingCallback = null
    }
}
