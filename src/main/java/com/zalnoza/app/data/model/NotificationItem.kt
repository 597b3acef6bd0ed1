package com.zalnoza.app.data.model

/**
 * Every field has a default, so a no-argument constructor exists; createdAt is creation time in
 * milliseconds. targetType is "all" or "category" (targetId then names the category).
 */
data class NotificationItem(
    val id: String = "",
    val title: String = "",
    val message: String = "",
    val targetType: String = "all",
    val targetId: String = "",
    val targetCategory: String = "All",
    val targetBatchId: String = "",
    val imageUrl: String = "",
    val actionUrl: String = "",
    val createdAt: Long = System.currentTimeMillis()
)
