/*
 * Turns a per-item key function into an index-based key lookup over a fixed list.
 */
package com.zalnoza.app.ui.screens.tests

import com.zalnoza.app.data.model.TestModel

private class TestListItemKeyFunction(
    private val key: (TestModel) -> Any,
    private val items: List<TestModel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
