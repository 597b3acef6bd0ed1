/*
 * Re-emits each upstream test list, narrowed to one category, and compares category ids
 * case-insensitively.
 */
package com.zalnoza.app.data.repository

import com.zalnoza.app.data.model.TestModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TestsByCategoryFlow(
    private val upstream: Flow<List<TestModel>>,
    private val categoryId: String?
) : Flow<List<TestModel>> {
    override suspend fun collect(collector: FlowCollector<List<TestModel>>) {
        // A null or blank category, or exactly "All", passes the list through whole. For example,
        // "maths" keeps a test whose category is "Maths", but "all" is treated as a real category
        // name.
        upstream.collect { tests ->
            collector.emit(
                if (!categoryId.isNullOrBlank() && categoryId != "All")
                    tests.filter { it.categoryId.equals(categoryId, ignoreCase = true) }
                else tests
            )
        }
    }
}
