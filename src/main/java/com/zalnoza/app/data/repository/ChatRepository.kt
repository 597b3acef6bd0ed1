package com.zalnoza.app.data.repository

import com.zalnoza.app.data.api.HostingerApiClient
import com.zalnoza.app.data.model.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

class ChatRepository {
    private val scope = CoroutineScope(Dispatchers.IO)

    // In-memory course-specific chat message state flows
    private val courseMessagesMap = mutableMapOf<String, MutableStateFlow<List<ChatMessage>>>()

    // Get course message flow
    fun getCourseMessages(courseId: String, teacherName: String = "Course Faculty"): Flow<List<ChatMessage>> {
        // The welcome message, one hour in the past, is seeded only when the course has no flow
        // yet, so teacherName matters only on that first call.
        val flow = courseMessagesMap.getOrPut(courseId) {
            MutableStateFlow(
                listOf(
                    ChatMessage(
                        id = "msg_welcome_$courseId",
                        courseId = courseId,
                        senderId = "teacher_default",
                        senderName = teacherName,
                        senderRole = "teacher",
                        message = "नमस्ते! इस कोर्स से संबंधित किसी भी सवाल, डाउट या नोट्स के बारे में आप यहाँ पूछ सकते हैं। हमारी फैकल्टी आपके हर सवाल का उत्तर देगी।",
                        timestamp = System.currentTimeMillis() - 3600000 // 1 hour ago
                    )
                )
            )
        }

        // Fetch latest messages from cloud server in background
        scope.launch {
            val result = HostingerApiClient.fetchCourseMessages(courseId)
            result.onSuccess { cloudMessages ->
                if (cloudMessages.isNotEmpty()) {
                    // Merges cloud messages by id, so ones already in the list are skipped, then
                    // sorts oldest first. An empty cloud result leaves the list untouched. update()
                    // retries on a concurrent send, so a message sent meanwhile is kept.
                    flow.update { current ->
                        val currentList = current.toMutableList()
                        cloudMessages.forEach { msg ->
                            if (!currentList.any { it.id == msg.id }) {
                                currentList.add(msg)
                            }
                        }
                        currentList.sortBy { it.timestamp }
                        currentList
                    }
                }
            }
        }

        return flow.asStateFlow()
    }

    // Send a new message and trigger a simulated teacher response
    suspend fun sendMessage(
        courseId: String,
        senderId: String,
        senderName: String,
        text: String,
        senderRole: String = "student",
        teacherName: String = "Course Faculty"
    ): Result<ChatMessage> {
        // Example id is "msg_<millis>_457". The suffix is a random number from 100 to 999.
        val messageId = "msg_${System.currentTimeMillis()}_${(100..999).random()}"
        val safeName = senderName.ifBlank { if (senderRole == "teacher") teacherName else "Student" }
        
        val sentMsg = ChatMessage(
            id = messageId,
            courseId = courseId,
            senderId = senderId,
            senderName = safeName,
            senderRole = senderRole,
            message = text.trim(),
            timestamp = System.currentTimeMillis()
        )

        // A course first touched here starts empty and never gets the welcome message.
        val flow = courseMessagesMap.getOrPut(courseId) { MutableStateFlow(emptyList()) }
        val currentList = flow.updateAndGet { it + sentMsg }

        // Sync message to cloud server in background, then maybe add a teacher acknowledgement
        scope.launch {
            HostingerApiClient.sendChatMessage(sentMsg)

            // Only respond when the list holds exactly one student message
            val studentMessagesCount = currentList.count { it.senderRole == "student" }
            // currentList is the snapshot taken at send time and already includes sentMsg, so the
            // acknowledgement fires only when this message is the first student message in it. The
            // welcome message has the teacher role and doesn't count.
            if (studentMessagesCount == 1) {
                delay(1200) // short pause before the acknowledgement

                val teacherResponse = ChatMessage(
                    id = "msg_ack_${System.currentTimeMillis()}",
                    courseId = courseId,
                    senderId = "teacher_ack",
                    senderName = teacherName,
                    senderRole = "teacher",
                    message = "धन्यवाद $safeName! आपका प्रश्न प्राप्त हो गया है। शिक्षक जल्द ही इसका विस्तार से समाधान देंगे।",
                    timestamp = System.currentTimeMillis()
                )
                // Appends to the list as it is after the pause, atomically, so messages added in the
                // meantime are kept.
                flow.update { it + teacherResponse }

                // Sync teacher auto-ack response to cloud server
                HostingerApiClient.sendChatMessage(teacherResponse)
            }
        }

        // Success is returned before the cloud sync runs.
        return Result.success(sentMsg)
    }
}
