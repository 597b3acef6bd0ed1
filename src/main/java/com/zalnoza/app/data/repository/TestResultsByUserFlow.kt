/*
 * Re-emits each upstream list of results, narrowed to the entries whose userId equals the stored
 * one.
 */
package com.zalnoza.app.data.repository

import com.zalnoza.app.data.model.TestResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TestResultsByUserFlow(
    private val upstream: Flow<List<TestResult>>,
    private val userId: String
) : Flow<List<TestResult>> {
    override suspend fun collect(collector: FlowCollector<List<TestResult>>) {
        // A blank user id turns the filter off, so every result passes through unchanged.
        upstream.collect { results ->
            collector.emit(if (userId.isNotBlank()) results.filter { it.userId == userId } else results)
        }
    }
}
