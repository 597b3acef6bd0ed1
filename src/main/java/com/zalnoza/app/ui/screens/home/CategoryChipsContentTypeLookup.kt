/*
 * Maps an index to the content type computed for the category stored at that index.
 */
package com.zalnoza.app.ui.screens.home

import com.zalnoza.app.data.model.Category

internal class CategoryChipsContentTypeLookup(
    private val contentType: (Category) -> Any?,
    private val items: List<Category>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
