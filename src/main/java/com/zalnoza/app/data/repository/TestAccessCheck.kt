package com.zalnoza.app.data.repository

import com.zalnoza.app.data.model.Payment
import com.zalnoza.app.data.model.TestModel

/**
 * Determines whether a test can be opened for a given set of the user's payments.
 *
 * Rules:
 * - Not found → false.
 * - Free test → true.
 * - Paid test  → granted only when a successful [Payment] matches the test id OR
 *   the payment bundle ("all_tests" / "test_series"). A blank userId never grants.
 */
internal fun checkTestAccess(
    userId: String,
    testId: String,
    test: TestModel?,
    payments: List<Payment>
): Boolean = when {
    test == null -> false
    test.isFree -> true
    userId.isBlank() -> false
    else -> payments.any { payment ->
        (payment.itemId == testId || payment.itemType == "all_tests" || payment.itemType == "test_series") &&
            payment.status.equals("success", ignoreCase = true)
    }
}
