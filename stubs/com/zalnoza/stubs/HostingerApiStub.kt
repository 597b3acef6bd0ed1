// Stand-in for the Hostinger PHP API (chat.php and tests.php) that HostingerApiClient calls, a server
// that can't be had here. A small in-memory HTTP server on loopback (a free port) that answers the
// client's actions from what it was sent, in the JSON shapes the client parses. Named in the README.
// The launcher and the tests start it and point HostingerApiClient.baseUrl at start()'s URL.
package com.zalnoza.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

class HostingerApiStub {
    // Rows as the client sent them. Nothing in the client uploads tests or questions; they start empty.
    val messages = CopyOnWriteArrayList<JSONObject>()
    val tests = CopyOnWriteArrayList<JSONObject>()
    val questions = CopyOnWriteArrayList<JSONObject>()
    val payments = CopyOnWriteArrayList<JSONObject>()
    val results = CopyOnWriteArrayList<JSONObject>()

    private var server: HttpServer? = null

    /** Starts listening on a free loopback port; returns the base URL for HostingerApiClient.baseUrl. */
    fun start(): String {
        val http = server ?: HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0).also {
            it.createContext("/api/chat.php") { ex -> reply(ex, "chat") }
            it.createContext("/api/tests.php") { ex -> reply(ex, "tests") }
            it.start()
            server = it
        }
        return "http://127.0.0.1:${http.address.port}/api/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun reply(ex: HttpExchange, script: String) {
        val answer = try {
            val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            val body = if (ex.requestMethod == "POST") JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8)) else null
            when ("$script:${q["action"]}") {
                "chat:get_messages" -> data(messages.filter { it.optString("course_id") == q["course_id"] })
                "chat:send_message" -> store(messages, body)
                "tests:get_tests" -> data(tests.filter { q["category_id"] == null || it.optString("category_id") == q["category_id"] })
                "tests:get_questions" ->
                    if (q["user_id"] != null && !hasAccess(q["test_id"], q["user_id"])) fail("This test has not been purchased").put("code", "ACCESS_DENIED")
                    else data(questions.filter { it.optString("test_id") == q["test_id"] })
                "tests:verify_access" -> ok().put("has_access", hasAccess(q["test_id"], q["user_id"]))
                "tests:record_payment" -> store(payments, body)
                "tests:get_user_payments" -> data(payments.filter { it.optString("user_id") == q["user_id"] })
                "tests:submit_result" -> store(results, body)
                else -> fail("Unknown action")
            }
        } catch (e: Exception) {
            fail(e.message ?: "Bad request")
        }
        val bytes = answer.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=UTF-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** A free test, or a successful payment recorded for it by this user. */
    private fun hasAccess(testId: String?, userId: String?): Boolean =
        tests.any { it.optString("id") == testId && it.optBoolean("is_free", false) } ||
            payments.any { it.optString("user_id") == userId && it.optString("item_id") == testId && it.optString("status") == "success" }

    private fun store(rows: MutableList<JSONObject>, body: JSONObject?): JSONObject {
        if (body == null) return fail("A JSON body is required")
        rows.add(body)
        return ok().put("message", "Saved")
    }

    private fun data(rows: List<JSONObject>) = ok().put("data", JSONArray(rows))
    private fun ok() = JSONObject().put("success", true)
    private fun fail(message: String) = JSONObject().put("success", false).put("message", message)
}
