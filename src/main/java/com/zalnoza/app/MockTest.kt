/*
 * Immutable record of one mock test's duration, marks, negative marking, question count and free
 * flag.
 */
package com.zalnoza.app

data class MockTest(
    val id: String = "",
    val title: String = "",
    val category: String = "",
    val durationMinutes: Int = 60,
    val totalMarks: Double = 100.0,
    val negativeMarking: Double = 0.25,
    val questionCount: Int = 100,
    val isFree: Boolean = true
)
