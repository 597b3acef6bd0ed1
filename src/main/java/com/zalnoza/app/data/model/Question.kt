/*
 * Holds one multiple-choice question with four option texts, the correct option letter (default
 * "A") and its marks, tied to a test by testId.
 */
package com.zalnoza.app.data.model

data class Question(
    val id: String = "",
    val testId: String = "",
    val questionText: String = "",
    val optionA: String = "",
    val optionB: String = "",
    val optionC: String = "",
    val optionD: String = "",
    val correctOption: String = "A",
    val explanation: String = "",
    val marks: Double = 1.0,
    val order: Int = 0
)
