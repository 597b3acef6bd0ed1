/*
 * Returns a deferred handler that passes result.testId to onRetakeTest.
 */
package com.zalnoza.app.ui.screens.tests

import com.zalnoza.app.data.model.TestResult

fun RetakeTestAction(
    result: TestResult,
    onRetakeTest: (String) -> Unit
): () -> Unit = {
    onRetakeTest(result.testId)
}
