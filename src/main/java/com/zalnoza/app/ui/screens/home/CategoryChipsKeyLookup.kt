/*
 * Maps an index to the key that the given function derives from the category at that index.
 */
package com.zalnoza.app.ui.screens.home

import com.zalnoza.app.data.model.Category

internal class CategoryChipsKeyLookup(
    private val key: (Category) -> Any,
    private val items: List<Category>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
