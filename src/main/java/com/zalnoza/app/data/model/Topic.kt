package com.zalnoza.app.data.model

/**
 * One topic covered in a lesson (Lesson.topics). The default gives a no-argument constructor.
 */
data class Topic(
    val title: String = ""
)
