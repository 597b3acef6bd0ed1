/*
 * One access grant to an item, with a check of whether it still applies.
 */
package com.zalnoza.app

/**
 * Time defaults are taken at construction; expiry defaults to 365 days later, in milliseconds.
 */
data class StudentEnrollment(
    val id: String = "",
    val userId: String = "",
    val userEmail: String = "",
    val batchId: String = "",
    val courseId: String = "",
    val pdfId: String = "",
    val itemTitle: String = "",
    val orderId: String = "",
    val paymentId: String = "",
    val enrollmentDate: Long = System.currentTimeMillis(),
    val accessStartDate: Long = System.currentTimeMillis(),
    val accessExpiry: Long = System.currentTimeMillis() + 365L * 24L * 60L * 60L * 1000L,
    val grantedBy: String = "ONLINE_PAYMENT",
    val status: String = "ACTIVE"
) {
    // Active while the status is ACTIVE and the expiry is unset or not yet reached
    fun isCurrentlyActive(): Boolean {
        val now = System.currentTimeMillis()
        // An expiry of 0 or below never lapses; status matches ACTIVE ignoring case.
        return status.equals("ACTIVE", ignoreCase = true) && (accessExpiry <= 0 || now <= accessExpiry)
    }
}
