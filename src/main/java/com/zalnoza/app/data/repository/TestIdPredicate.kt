/*
 * A function object that matches a test by exact, case-sensitive equality with the stored id.
 */
package com.zalnoza.app.data.repository

import com.zalnoza.app.data.model.TestModel

internal class TestIdPredicate(private val testId: String) : Function1<TestModel, Boolean> {
    override fun invoke(test: TestModel): Boolean = test.id == testId
}
