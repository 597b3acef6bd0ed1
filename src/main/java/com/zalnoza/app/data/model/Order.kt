package com.zalnoza.app.data.model

/**
 * A placed order (a printed book) with its delivery address. Every field has a default, so a
 * no-argument constructor exists. trackingNumber holds the India Post number ("INDPOST-...").
 */
data class Order(
    val id: String = "",
    val userId: String = "",
    val userEmail: String = "",
    val purchaseType: String = "book",
    val itemId: String = "",
    val itemTitle: String = "",
    val thumbnailUrl: String = "",
    val totalAmount: Double = 0.0,
    val fullName: String = "",
    val phoneNumber: String = "",
    val addressLine: String = "",
    val city: String = "",
    val state: String = "",
    val pinCode: String = "",
    val status: String = "confirmed",
    val trackingNumber: String = "",
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = 0L
)
