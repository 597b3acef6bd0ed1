package com.zalnoza.app.data.model

/**
 * Aggregated stats for the Admin Dashboard overview
 */
data class AdminDashboardStats(
    val totalStudents: Int = 0,
    val totalCourses: Int = 0,
    val totalPdfs: Int = 0,
    val totalBooks: Int = 0,
    val totalOrders: Int = 0,
    val totalPayments: Int = 0,
    val totalJobUpdates: Int = 0,
    val totalBatches: Int = 0
)
