/*
 * Maps a list index to the content type of the test model at that position.
 */
package com.zalnoza.app.ui.screens.home

import com.zalnoza.app.data.model.TestModel

private class TestContentTypeLookup(
    private val contentType: (TestModel) -> Any?,
    private val items: List<TestModel>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
