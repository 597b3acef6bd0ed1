/*
 * Maps an index to the string key of the test model at that position.
 */
package com.zalnoza.app.ui.screens.home

import com.zalnoza.app.data.model.TestModel

private class TestItemKeyLookup(
    private val key: (TestModel) -> String,
    private val items: List<TestModel>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
