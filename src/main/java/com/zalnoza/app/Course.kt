package com.zalnoza.app

/**
 * All properties have defaults, so a Course can be built with no arguments.
 */
data class Course(
    val id: String = "",
    val title: String = "",
    val thumbnailUrl: String = "",
    val description: String = "",
    val instructor: String = "",
    val price: Double = 0.0,
    val discountPrice: Double = 0.0,
    val isFree: Boolean = false,
    val isPublished: Boolean = true,
    val duration: String = "",
    val category: String = "",
    val categoryId: String = "",
    val lessonCount: Int = 0,
    val batchId: String = "",           // optional link to batch
    val demoLessonUrl: String = "",     // demo lesson video URL
    val demoVideoProvider: String = "youtube",
    val studyMaterialUrl: String = "",   // link to course study material
    val isFeatured: Boolean = false,    // featured toggle
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
    val startDate: Long = 0L,           // course start date (ms timestamp)
    val enrollmentStartDate: Long = 0L,  // enrollment opens date (ms timestamp, 0 = always open)
    val enrollmentDeadline: Long = 0L,  // enrollment deadline (ms timestamp, 0 = no deadline)
    val accessExpiryDate: Long = 0L,    // course expiry/end date (ms timestamp, 0 = lifetime)
    val validityDays: Int = 365         // course access validity in days
) {
    /**
     * Returns true if the course has expired (accessExpiryDate set and already passed).
     */
    fun isCourseExpired(): Boolean {
        val now = System.currentTimeMillis()
        // Zero or negative means lifetime access. Expiry applies only after that instant, and
        // validityDays is not checked.
        return accessExpiryDate > 0 && now > accessExpiryDate
    }

    /**
     * Returns true if new enrollments are allowed.
     * Checks both enrollment open date (has it opened?) and enrollment deadline (has it closed?).
     */
    fun isEnrollmentOpen(): Boolean {
        val now = System.currentTimeMillis()
        // Zero or negative means there is no opening date. Enrollment is allowed from the opening
        // instant itself.
        val hasStarted = enrollmentStartDate <= 0 || now >= enrollmentStartDate
        // The deadline is inclusive: with a deadline of 1000, enrollment is open at now 1000 and
        // closed at 1001.
        val beforeDeadline = enrollmentDeadline <= 0 || now <= enrollmentDeadline
        return hasStarted && beforeDeadline
    }
}
