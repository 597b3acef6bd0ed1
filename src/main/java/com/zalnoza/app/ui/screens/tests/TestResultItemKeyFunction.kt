/*
 * Turns a per-result key function into an index-based lookup, keyed on the result at that
 * position.
 */
package com.zalnoza.app.ui.screens.tests

import com.zalnoza.app.data.model.TestResult

private class TestResultItemKeyFunction(
    private val key: (TestResult) -> Any,
    private val items: List<TestResult>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
