/*
 * Holds one record of a user paying for an item, with the gateway, status and item type kept as
 * plain strings. Every property has a default, so an instance can be built with no arguments.
 */
package com.zalnoza.app.data.model

data class Payment(
    val id: String = "",
    val userId: String = "",
    val userEmail: String = "",
    val itemType: String = "",          // course, book, test_series, test, pdf
    val itemId: String = "",
    val itemTitle: String = "",
    val amount: Double = 0.0,
    val gateway: String = GATEWAY_MANUAL,  // manual_cash, phonepe, razorpay
    val transactionId: String = "",
    val status: String = STATUS_SUCCESS,   // success, failed, pending
    val notes: String = "",
    val createdAt: Long = System.currentTimeMillis()
) {
    /**
     * The gateway and status defaults come from here (manual cash and success). Nothing in the
     * class checks that stored strings match these values.
     */
    companion object {
        const val GATEWAY_MANUAL = "manual_cash"
        const val GATEWAY_PHONEPE = "phonepe"
        const val GATEWAY_RAZORPAY = "razorpay"
        const val STATUS_SUCCESS = "success"
        const val STATUS_FAILED = "failed"
        const val STATUS_PENDING = "pending"
        const val TYPE_COURSE = "course"
        const val TYPE_BOOK = "book"
        const val TYPE_TEST_SERIES = "test_series"
        const val TYPE_TEST = "test"
        const val TYPE_PDF = "pdf"
    }
}
