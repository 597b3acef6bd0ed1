/*
 * Describes one test's settings as an immutable value: its timing, marking scheme, category and
 * batch links, and pricing.
 */
package com.zalnoza.app.data.model

/**
 * Every parameter has a default, so TestModel() can be built with no arguments. Unless given,
 * createdAt takes the clock time at construction, and a test is paid at 99.0.
 */
data class TestModel(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val categoryId: String = "",
    val categoryName: String = "",
    val durationMinutes: Int = 60,
    val totalMarks: Int = 100,
    val passingMarks: Int = 35,
    val negativeMarkingPerQuestion: Double = 0.25,
    val marksPerQuestion: Double = 1.0,
    val questionCount: Int = 0,
    val attemptLimit: Int = 0,
    val isFree: Boolean = false,
    val price: Double = 99.0,
    val batchId: String = "",
    val createdAt: Long = System.currentTimeMillis()
)
