/*
 * Checks access to a test's questions and publishes the result into the caller's flow. Free tests
 * and admin-role users pass at once. Other users need a successful payment for this test, or for
 * an all_tests or test_series item, or else batch access. Denied users get an empty list. Allowed
 * users first get the cached or built-in set, then the backend list if it comes back non-empty.
 */
package com.zalnoza.app.data.repository

import com.zalnoza.app.data.api.HostingerApiClient
import com.zalnoza.app.data.model.Question
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun TestRepository.loadQuestions(
    userId: String?,
    isFree: Boolean,
    testId: String,
    flow: MutableStateFlow<List<Question>>
) {
    // A blank uid skips the payment and batch checks, so only free tests or admins get through.
    val uid = if (!userId.isNullOrBlank()) userId else (authRepoProvider().getCurrentUser().firstOrNull()?.id ?: "")
    val user = authRepoProvider().getCurrentUser().firstOrNull()
    val isAdmin = user?.role?.equals("admin", ignoreCase = true) == true
    var hasAccess = isFree || isAdmin

    if (!hasAccess && uid.isNotBlank()) {
        val payments = paymentRepoProvider().getUserPayments(uid).firstOrNull()
        hasAccess = payments?.any { p ->
            (p.itemId == testId || p.itemType == "all_tests" || p.itemType == "test_series") &&
            p.status?.equals("success", ignoreCase = true) == true
        } ?: false
        if (!hasAccess) {
            hasAccess = batchRepoProvider().hasAccess(uid, "test", testId).firstOrNull() ?: false
        }
    }

    if (!hasAccess) {
        flow.value = emptyList()
        return
    }

    val localFallback = localQuestions[testId] ?: createBiharPoliceQuestions(testId)
    flow.value = localFallback

    val result = HostingerApiClient.fetchQuestions(testId, uid)
    if (result.isSuccess) {
        val backendQuestions = result.getOrNull()
        if (!backendQuestions.isNullOrEmpty()) {
            localQuestions[testId] = backendQuestions
            flow.value = backendQuestions
        }
    }
}
