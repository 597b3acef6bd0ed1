package com.zalnoza.app

/**
 * Every field has a default, so a no-argument constructor exists; timestamp is creation time in
 * milliseconds.
 */
data class AppNotification(
    val id: String = "",
    val title: String = "",
    val message: String = "",
    val targetCategory: String = "All",
    val targetBatchId: String = "",
    val imageUrl: String = "",
    val actionUrl: String = "",
    val timestamp: Long = System.currentTimeMillis()
)
