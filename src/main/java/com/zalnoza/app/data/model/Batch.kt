package com.zalnoza.app.data.model

/**
 * Student batch/group — admin groups students
 */
data class Batch(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val targetExam: String = "",
    val courseIds: List<String> = emptyList(),
    val pdfIds: List<String> = emptyList(),
    val studentIds: List<String> = emptyList(),
    val startDate: String = "",
    val expiryDate: String = "",
    val isActive: Boolean = true,
    val createdAt: Long = System.currentTimeMillis()
)
