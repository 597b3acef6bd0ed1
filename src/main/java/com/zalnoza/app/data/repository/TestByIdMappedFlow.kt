/*
 * Wraps a test-list flow so each upstream list becomes the test whose id matches, or null when
 * none does, one emission per upstream list.
 */
package com.zalnoza.app.data.repository

import com.zalnoza.app.data.model.TestModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TestByIdMappedFlow(
    private val upstream: Flow<List<TestModel>>,
    private val testId: String
) : Flow<TestModel?> {
    override suspend fun collect(collector: FlowCollector<TestModel?>) {
        upstream.collect { tests -> collector.emit(tests.firstOrNull { it.id == testId }) }
    }
}
