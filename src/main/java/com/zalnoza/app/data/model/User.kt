/*
 * Holds one account's profile, its role and the ids of the batches, courses and PDFs it holds;
 * every field has a default, so a User can be built with no arguments.
 */
package com.zalnoza.app.data.model

data class User(
    val id: String = "",
    val fullName: String = "",
    val email: String = "",
    val mobileNumber: String = "",
    val role: String = ROLE_STUDENT, // ROLE_ADMIN or ROLE_STUDENT
    val profilePhotoUrl: String = "",
    val enrolledBatchIds: List<String> = emptyList(),
    val enrolledCourseIds: List<String> = emptyList(),
    val purchasedPdfIds: List<String> = emptyList(),
    val createdAt: Long = System.currentTimeMillis(),
    val isActive: Boolean = true
) {
    /**
     * The role is compared case-insensitively, so "Admin" also counts, while any other role,
     * including an empty one, does not.
     */
    val isAdmin: Boolean get() = role.equals(ROLE_ADMIN, ignoreCase = true)

    companion object {
        const val ROLE_ADMIN = "admin"
        const val ROLE_STUDENT = "student"
    }
}
