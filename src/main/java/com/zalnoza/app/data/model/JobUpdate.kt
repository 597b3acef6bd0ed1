/*
 * Holds one job posting as an immutable value; every detail is plain text except a featured flag
 * and two Long timestamps.
 */
package com.zalnoza.app.data.model

/**
 * Because every property has a default, Kotlin also generates a no-argument constructor.
 */
data class JobUpdate(
    val id: String = "",
    val title: String = "",
    val department: String = "",
    val category: String = "",
    val vacancy: String = "",
    val qualification: String = "",
    val ageLimit: String = "",
    val applicationFee: String = "",
    val startDate: String = "",
    val lastDate: String = "",
    val selectionProcess: String = "",
    val salary: String = "",
    val importantDates: String = "",
    val notificationLink: String = "",
    val applyLink: String = "",
    val description: String = "",
    val thumbnailUrl: String = "",
    val isFeatured: Boolean = false,
    val updatedAt: Long = 0,
    val createdAt: Long = 0
)
