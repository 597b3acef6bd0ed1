/*
 * Records one user's outcome on a test, linked by testId and userId; score, percentage and passed
 * are stored as given, not computed here.
 */
package com.zalnoza.app.data.model

/**
 * With all defaults, an instance has zero counts and passed false, and completedAt takes the
 * construction time.
 */
data class TestResult(
    val id: String = "",
    val testId: String = "",
    val testTitle: String = "",
    val userId: String = "",
    val userEmail: String = "",
    val totalQuestions: Int = 0,
    val attemptedQuestions: Int = 0,
    val correctAnswers: Int = 0,
    val wrongAnswers: Int = 0,
    val score: Double = 0.0,
    val percentage: Double = 0.0,
    val passed: Boolean = false,
    val completedAt: Long = System.currentTimeMillis()
)
