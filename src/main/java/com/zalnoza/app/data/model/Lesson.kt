/*
 * Describes one course lesson, tied to its course by courseId, with nested Topic entries.
 */
package com.zalnoza.app.data.model

/**
 * Unset lessons default to order 1, published and not free.
 */
data class Lesson(
    val id: String = "",
    val courseId: String = "",
    val title: String = "",
    val description: String = "",
    val videoUrl: String = "",
    val videoProvider: String = "youtube",
    val pdfUrl: String = "",
    val duration: String = "",
    val order: Int = 1,
    val isFree: Boolean = false,
    val isPublished: Boolean = true,
    val topics: List<Topic> = emptyList()
)
