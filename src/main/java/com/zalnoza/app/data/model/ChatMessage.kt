/*
 * Holds one course chat message; the sender's role is a plain string, and isFromTeacher checks it
 * against the teacher constant.
 */
package com.zalnoza.app.data.model

/**
 * نموذج بيانات رسالة المحادثة داخل الكورس
 */
data class ChatMessage(
    val id: String = "",
    val courseId: String = "",
    val senderId: String = "",
    val senderName: String = "",
    val senderRole: String = ROLE_STUDENT,
    val message: String = "",
    val timestamp: Long = System.currentTimeMillis()
) {
    /** هل المرسل هو الأستاذ؟ */
    fun isFromTeacher(): Boolean {
        // Case is ignored, so "Teacher" or "TEACHER" also counts as the teacher.
        return senderRole.equals(ROLE_TEACHER, ignoreCase = true)
    }

    companion object {
        const val ROLE_STUDENT = "student"
        const val ROLE_TEACHER = "teacher"
    }
}
