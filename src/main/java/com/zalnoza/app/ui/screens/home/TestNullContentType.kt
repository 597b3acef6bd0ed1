/*
 * A test content-type function that returns null for every test.
 */
package com.zalnoza.app.ui.screens.home

import com.zalnoza.app.data.model.TestModel

private object TestNullContentType : (TestModel) -> Nothing? {
    override fun invoke(item: TestModel): Nothing? = null
}
