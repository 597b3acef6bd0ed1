package com.zalnoza.app.data.model

/**
 * Represents a student's access to a specific resource.
 *
 * An enrollment counts as expired once expiresAt has passed (checked on the client).
 */
data class Enrollment(
    val id: String = "",
    val userId: String = "",
    val userEmail: String = "",
    val resourceType: String = TYPE_COURSE,
    val resourceId: String = "",
    val resourceTitle: String = "",
    val grantedBy: String = GRANTED_ONLINE,
    val grantedAt: Long = System.currentTimeMillis(),
    val expiresAt: Long = 0L,             // 0 = never expires
    val isActive: Boolean = true
) {
    /**
     * These are the values used for resourceType and grantedBy.
     */
    companion object {
        const val TYPE_COURSE = "course"
        const val TYPE_BATCH  = "batch"
        const val TYPE_TEST   = "test"
        const val TYPE_PDF    = "pdf"

        const val GRANTED_ONLINE = "online_purchase"
        const val GRANTED_ADMIN  = "admin_manual"
    }

    /**
     * Zero never expires; otherwise it expires only after expiresAt by this device's clock, and
     * isActive is not checked here.
     */
    val isExpired: Boolean get() = expiresAt > 0 && System.currentTimeMillis() > expiresAt
}
