/*
 * Wraps a PHP JSON backend for course chat, mock tests, questions, access checks, payments and
 * result submission, exposing each call as a suspend function that switches to Dispatchers.IO and
 * returns a Result instead of throwing. Every public method builds a URL from the mutable baseUrl
 * plus a script name and an action query, then hands it to executeGet or executePost. Those
 * helpers return the raw body only for 2xx responses and null otherwise, so a null turns into a
 * fixed failure message. The body is parsed as an envelope whose boolean success field decides
 * between mapping the data array into models and failing with the server's message.
 */
package com.zalnoza.app.data.api

import android.util.Log
import com.zalnoza.app.data.model.ChatMessage
import com.zalnoza.app.data.model.Payment
import com.zalnoza.app.data.model.Question
import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.data.model.TestResult
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * HTTP client for the Hostinger REST API.
 */
object HostingerApiClient {
    /**
     * Used as the log tag for every warning below, so all client logs can be filtered together.
     */
    private const val TAG = "HostingerApiClient"
    /**
     * Connect timeout in milliseconds, so 10000 means a host that does not accept the connection
     * within 10 s makes the helper return null.
     */
    private const val CONNECT_TIMEOUT = 10000
    /**
     * Read timeout in milliseconds: a server that stalls for 12 s while sending makes the helper
     * return null.
     */
    private const val READ_TIMEOUT = 12000

    // Base URL of the Hostinger PHP API backend
    var baseUrl = "https://api.edu-host.example/api/"

    // ─── Chat Endpoints ────────────────────────────────────────────────────────

    /**
     * Fetch chat messages for a specific course from the Hostinger server.
     */
    suspend fun fetchCourseMessages(courseId: String): Result<List<ChatMessage>> = withContext(Dispatchers.IO) {
        // Any thrown exception, such as malformed JSON or a non-object array element, is logged
        // and returned as the failure instead of propagating to the caller.
        try {
            // The id is URL-encoded so spaces or ampersands in it cannot break the query string.
            val encodedCourseId = URLEncoder.encode(courseId, "UTF-8")
            val urlStr = "${baseUrl}chat.php?action=get_messages&course_id=$encodedCourseId"
            // A null here covers non-2xx status, timeouts and network errors alike, because
            // executeGet collapses all of them into null after logging.
            val responseStr = executeGet(urlStr) ?: return@withContext Result.failure(Exception("Empty response from Hostinger chat server"))

            val json = JSONObject(responseStr)
            // A missing success field counts as false, so a body without the envelope goes to the
            // failure branch.
            if (json.optBoolean("success", false)) {
                // A successful response with no data array yields an empty list rather than a
                // failure.
                val dataArray = json.optJSONArray("data") ?: JSONArray()
                val messages = mutableListOf<ChatMessage>()
                for (i in 0 until dataArray.length()) {
                    val msgJson = dataArray.getJSONObject(i)
                    // Missing fields fall back to defaults: courseId falls back to the requested
                    // id, the role to student, and the timestamp to the device clock at fetch
                    // time, so such messages look newly sent.
                    messages.add(
                        ChatMessage(
                            id = msgJson.optString("id", ""),
                            courseId = msgJson.optString("course_id", courseId),
                            senderId = msgJson.optString("sender_id", ""),
                            senderName = msgJson.optString("sender_name", ""),
                            senderRole = msgJson.optString("sender_role", "student"),
                            message = msgJson.optString("message", ""),
                            timestamp = msgJson.optLong("timestamp", System.currentTimeMillis())
                        )
                    )
                }
                Result.success(messages)
            } else {
                // The server's message text becomes the exception message, with a generic fallback
                // when it sends none.
                Result.failure(Exception(json.optString("message", "Failed to fetch messages")))
            }
        } catch (e: Exception) {
            Log.w(TAG, "fetchCourseMessages error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Send a chat message to the Hostinger API.
     */
    suspend fun sendChatMessage(message: ChatMessage): Result<ChatMessage> = withContext(Dispatchers.IO) {
        try {
            // The action is passed in the query string while the message fields travel as a JSON
            // body.
            val urlStr = "${baseUrl}chat.php?action=send_message"
            val payloadJson = JSONObject().apply {
                put("id", message.id)
                put("course_id", message.courseId)
                put("sender_id", message.senderId)
                put("sender_name", message.senderName)
                put("sender_role", message.senderRole)
                put("message", message.message)
                put("timestamp", message.timestamp)
            }
            // The body is the compact JSON string of the payload object; the server reply is only
            // checked for success and otherwise ignored.
            val responseStr = executePost(urlStr, payloadJson.toString())
                ?: return@withContext Result.failure(Exception("No response from Hostinger server"))

            val json = JSONObject(responseStr)
            if (json.optBoolean("success", false)) {
                // Success returns the same object the caller passed in, not a server copy, so any
                // id or timestamp the server might assign is not reflected.
                Result.success(message)
            } else {
                Result.failure(Exception(json.optString("message", "Failed to send message")))
            }
        } catch (e: Exception) {
            Log.w(TAG, "sendChatMessage error: ${e.message}")
            Result.failure(e)
        }
    }

    // ─── Test Endpoints ──────────────────────────────────────────────────────────

    /**
     * Fetch remote mock tests from Hostinger, optionally filtered by category.
     */
    suspend fun fetchTests(categoryId: String? = null): Result<List<TestModel>> = withContext(Dispatchers.IO) {
        try {
            // Null, blank and the literal All all mean no filter; for example categoryId All
            // produces just action=get_tests, while a real id adds an encoded category_id
            // parameter.
            val queryStr = if (!categoryId.isNullOrBlank() && categoryId != "All") {
                "?action=get_tests&category_id=${URLEncoder.encode(categoryId, "UTF-8")}"
            } else {
                "?action=get_tests"
            }
            val urlStr = "${baseUrl}tests.php$queryStr"
            val responseStr = executeGet(urlStr) ?: return@withContext Result.failure(Exception("Empty response from Hostinger test server"))
            val json = JSONObject(responseStr)
            if (json.optBoolean("success", false)) {
                val dataArray = json.optJSONArray("data") ?: JSONArray()
                val tests = mutableListOf<TestModel>()
                for (i in 0 until dataArray.length()) {
                    val testJson = dataArray.getJSONObject(i)
                    // Defaults for absent fields are 60 minutes, 100 total marks, 35 passing
                    // marks, 0.25 negative marking and 1.0 marks per question, so a sparse server
                    // row still yields a usable test.
                    tests.add(
                        TestModel(
                            id = testJson.optString("id", ""),
                            title = testJson.optString("title", ""),
                            description = testJson.optString("description", ""),
                            categoryId = testJson.optString("category_id", ""),
                            durationMinutes = testJson.optInt("duration_minutes", 60),
                            totalMarks = testJson.optInt("total_marks", 100),
                            passingMarks = testJson.optInt("passing_marks", 35),
                            negativeMarkingPerQuestion = testJson.optDouble("negative_marking", 0.25),
                            marksPerQuestion = testJson.optDouble("marks_per_question", 1.0),
                            questionCount = testJson.optInt("question_count", 0),
                            isFree = testJson.optBoolean("is_free", false),
                            batchId = testJson.optString("batch_id", ""),
                            createdAt = testJson.optLong("created_at", System.currentTimeMillis())
                        )
                    )
                }
                Result.success(tests)
            } else {
                Result.failure(Exception(json.optString("message", "Failed to load tests")))
            }
        } catch (e: Exception) {
            Log.w(TAG, "fetchTests error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Fetch remote questions for a quiz from Hostinger.
     */
    suspend fun fetchQuestions(testId: String, userId: String? = null): Result<List<Question>> = withContext(Dispatchers.IO) {
        try {
            val encodedTestId = URLEncoder.encode(testId, "UTF-8")
            // The user id is appended only when present, letting the server vary its answer by
            // user; with no user the query ends at test_id.
            val userParam = if (!userId.isNullOrBlank()) {
                "&user_id=${URLEncoder.encode(userId, "UTF-8")}"
            } else {
                ""
            }
            val urlStr = "${baseUrl}tests.php?action=get_questions&test_id=$encodedTestId$userParam"
            val responseStr = executeGet(urlStr) ?: return@withContext Result.failure(Exception("Empty response from Hostinger questions server"))
            val json = JSONObject(responseStr)
            if (json.optBoolean("success", false)) {
                val dataArray = json.optJSONArray("data") ?: JSONArray()
                val questions = mutableListOf<Question>()
                for (i in 0 until dataArray.length()) {
                    val qJson = dataArray.getJSONObject(i)
                    // When order_num is absent the 1-based array position is used, so the third
                    // element without it gets order 3; correctOption defaults to A.
                    questions.add(
                        Question(
                            id = qJson.optString("id", ""),
                            testId = qJson.optString("test_id", testId),
                            questionText = qJson.optString("question_text", ""),
                            optionA = qJson.optString("option_a", ""),
                            optionB = qJson.optString("option_b", ""),
                            optionC = qJson.optString("option_c", ""),
                            optionD = qJson.optString("option_d", ""),
                            correctOption = qJson.optString("correct_option", "A"),
                            explanation = qJson.optString("explanation", ""),
                            marks = qJson.optDouble("marks", 1.0),
                            order = qJson.optInt("order_num", i + 1)
                        )
                    )
                }
                Result.success(questions)
            } else {
                // An optional error code is prefixed in brackets, so code C with message M becomes
                // "[C] M", letting callers tell failure kinds apart by message text.
                val errCode = json.optString("code", "")
                val errMsg = json.optString("message", "Failed to load questions")
                val fullMsg = if (errCode.isNotBlank()) "[$errCode] $errMsg" else errMsg
                Result.failure(Exception(fullMsg))
            }
        } catch (e: Exception) {
            Log.w(TAG, "fetchQuestions error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Verify if a student has access permissions for a paid test on the server.
     */
    suspend fun verifyTestAccess(testId: String, userId: String): Result<Boolean> = withContext(Dispatchers.IO) {
        // Both ids are encoded before being placed in the query.
        try {
            val encodedTestId = URLEncoder.encode(testId, "UTF-8")
            val encodedUserId = URLEncoder.encode(userId, "UTF-8")
            val urlStr = "${baseUrl}tests.php?action=verify_access&test_id=$encodedTestId&user_id=$encodedUserId"
            val responseStr = executeGet(urlStr) ?: return@withContext Result.failure(Exception("No response from server"))
            val json = JSONObject(responseStr)
            // Two outcomes are kept apart here: a failed Result means the check itself failed,
            // while success(false) means the server answered and denied access.
            if (json.optBoolean("success", false)) {
                // A successful envelope without has_access is treated as no access.
                Result.success(json.optBoolean("has_access", false))
            } else {
                Result.failure(Exception(json.optString("message", "Access check failed")))
            }
        } catch (e: Exception) {
            Log.w(TAG, "verifyTestAccess error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Record a payment on the Hostinger server.
     */
    suspend fun recordPayment(payment: Payment): Result<String> = withContext(Dispatchers.IO) {
        try {
            // Payment fields are sent as one JSON object, including the client-generated id and
            // the caller's status and timestamp.
            val urlStr = "${baseUrl}tests.php?action=record_payment"
            val payloadJson = JSONObject().apply {
                put("id", payment.id)
                put("user_id", payment.userId)
                put("user_email", payment.userEmail)
                put("item_type", payment.itemType)
                put("item_id", payment.itemId)
                put("item_title", payment.itemTitle)
                put("amount", payment.amount)
                put("gateway", payment.gateway)
                put("transaction_id", payment.transactionId)
                put("status", payment.status)
                put("notes", payment.notes)
                put("created_at", payment.createdAt)
            }
            val responseStr = executePost(urlStr, payloadJson.toString()) ?: return@withContext Result.failure(Exception("No response from payment server"))
            val json = JSONObject(responseStr)
            if (json.optBoolean("success", false)) {
                // On success the local payment id is returned, not anything read from the
                // response.
                Result.success(payment.id)
            } else {
                Result.failure(Exception(json.optString("message", "Failed to record payment on server")))
            }
        } catch (e: Exception) {
            Log.w(TAG, "recordPayment error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Fetch a student's payment history from the Hostinger server.
     */
    suspend fun fetchUserPayments(userId: String): Result<List<Payment>> = withContext(Dispatchers.IO) {
        try {
            val encodedUserId = URLEncoder.encode(userId, "UTF-8")
            val urlStr = "${baseUrl}tests.php?action=get_user_payments&user_id=$encodedUserId"
            val responseStr = executeGet(urlStr) ?: return@withContext Result.failure(Exception("No response from server"))
            val json = JSONObject(responseStr)
            if (json.optBoolean("success", false)) {
                val dataArray = json.optJSONArray("data") ?: JSONArray()
                val payments = mutableListOf<Payment>()
                for (i in 0 until dataArray.length()) {
                    val pJson = dataArray.getJSONObject(i)
                    // Absent fields default to item type test, gateway manual_cash, status success
                    // and amount 0.0; createdAt falls back to the current device time.
                    payments.add(
                        Payment(
                            id = pJson.optString("id", ""),
                            userId = pJson.optString("user_id", ""),
                            userEmail = pJson.optString("user_email", ""),
                            itemType = pJson.optString("item_type", "test"),
                            itemId = pJson.optString("item_id", ""),
                            itemTitle = pJson.optString("item_title", ""),
                            amount = pJson.optDouble("amount", 0.0),
                            gateway = pJson.optString("gateway", "manual_cash"),
                            transactionId = pJson.optString("transaction_id", ""),
                            status = pJson.optString("status", "success"),
                            notes = pJson.optString("notes", ""),
                            createdAt = pJson.optLong("created_at", System.currentTimeMillis())
                        )
                    )
                }
                Result.success(payments)
            } else {
                Result.failure(Exception(json.optString("message", "Failed to fetch payments")))
            }
        } catch (e: Exception) {
            Log.w(TAG, "fetchUserPayments error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Submit a test attempt's scores to the Hostinger server.
     */
    suspend fun submitTestResult(result: TestResult): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            // The score fields are copied from the TestResult as given; nothing is recomputed
            // before sending.
            val urlStr = "${baseUrl}tests.php?action=submit_result"
            val payloadJson = JSONObject().apply {
                put("id", result.id)
                put("test_id", result.testId)
                put("test_title", result.testTitle)
                put("user_id", result.userId)
                put("user_email", result.userEmail)
                put("total_questions", result.totalQuestions)
                put("attempted_questions", result.attemptedQuestions)
                put("correct_answers", result.correctAnswers)
                put("wrong_answers", result.wrongAnswers)
                put("score", result.score)
                put("percentage", result.percentage)
                put("passed", result.passed)
                put("completed_at", result.completedAt)
            }
            val responseStr = executePost(urlStr, payloadJson.toString()) ?: return@withContext Result.failure(Exception("No response from Hostinger server"))
            val json = JSONObject(responseStr)
            if (json.optBoolean("success", false)) {
                // The boolean only ever reports true; every failure comes back as a failed Result
                // instead of false.
                Result.success(true)
            } else {
                Result.failure(Exception(json.optString("message", "Failed to submit result")))
            }
        } catch (e: Exception) {
            Log.w(TAG, "submitTestResult error: ${e.message}")
            Result.failure(e)
        }
    }

    // ─── Private HTTP Helpers ──────────────────────────────────────────────────

    private fun executeGet(urlStr: String): String? {
        // Sends a GET with JSON accept headers and returns the body for any 2xx status; non-2xx
        // codes and exceptions are logged with the full URL and mapped to null. The connection is
        // held outside the try so the finally block can disconnect it whether the call succeeded,
        // failed or threw.
        var conn: HttpURLConnection? = null
        return try {
            val url = URL(urlStr)
            conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = CONNECT_TIMEOUT
            conn.readTimeout = READ_TIMEOUT
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("User-Agent", "EduApp/1.0 (Android)")

            // Reading responseCode is what actually sends the request and waits for the status
            // line, so the timeouts apply from here.
            val code = conn.responseCode
            if (code in 200..299) {
                // The body is read whole with the platform default charset, and use closes the
                // reader even if reading throws.
                BufferedReader(InputStreamReader(conn.inputStream)).use { it.readText() }
            } else {
                Log.w(TAG, "executeGet HTTP $code for $urlStr")
                null
            }
        } catch (e: Exception) {
            Log.w(TAG, "executeGet error for $urlStr: ${e.message}")
            null
        } finally {
            // The safe call is needed because openConnection or the cast may throw before conn is
            // assigned.
            conn?.disconnect()
        }
    }

    /**
     * Sends jsonBody as a UTF-8 POST and maps the reply exactly like executeGet: the body for any
     * 2xx status, null for every other status or exception. The request body must be written and
     * closed before responseCode is read, since reading the code sends the request.
     */
    private fun executePost(urlStr: String, jsonBody: String): String? {
        var conn: HttpURLConnection? = null
        return try {
            val url = URL(urlStr)
            conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.connectTimeout = CONNECT_TIMEOUT
            conn.readTimeout = READ_TIMEOUT
            // doOutput must be enabled before outputStream is requested, or the connection refuses
            // to provide one.
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("User-Agent", "EduApp/1.0 (Android)")

            // The writer encodes in UTF-8 to match the declared content type, and use closes it,
            // which closes the output stream.
            OutputStreamWriter(conn.outputStream, "UTF-8").use { writer ->
                writer.write(jsonBody)
                // Flush pushes any buffered characters into the stream before it is closed.
                writer.flush()
            }

            // Reading the status here sends the written body and waits for the server's reply.
            val code = conn.responseCode
            if (code in 200..299) {
                // Only a 2xx body is read; an error body is never read, so server error details
                // are lost and callers see a null.
                BufferedReader(InputStreamReader(conn.inputStream)).use { it.readText() }
            } else {
                Log.w(TAG, "executePost HTTP $code for $urlStr")
                null
            }
        } catch (e: Exception) {
            Log.w(TAG, "executePost error for $urlStr: ${e.message}")
            null
        } finally {
            // Disconnect runs on every path, including when the write or read throws, and is
            // skipped when no connection was ever opened.
            conn?.disconnect()
        }
    }
}
