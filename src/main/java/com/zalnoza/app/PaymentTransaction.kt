/*
 * Immutable record of one item payment with user, amount, gateway and status.
 */
package com.zalnoza.app

/**
 * When not passed, timestamp takes the construction time in epoch milliseconds.
 */
data class PaymentTransaction(
    val id: String = "",
    val userId: String = "",
    val userEmail: String = "",
    val itemType: String = "",
    val itemId: String = "",
    val itemTitle: String = "",
    val amount: Double = 0.0,
    val gateway: String = "Razorpay",
    val transactionId: String = "",
    val status: String = "SUCCESS",
    val timestamp: Long = System.currentTimeMillis()
)
