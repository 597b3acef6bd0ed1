package com.zalnoza.app.data.repository

import com.zalnoza.app.data.model.TestModel

/**
 * Matches only an exact, case-sensitive id equal to testId.
 */
internal class TestIdPredicate(private val testId: String) : kotlin.Function1<TestModel, kotlin.Boolean> {
    override fun invoke(it: TestModel): kotlin.Boolean = it.id == testId
}
