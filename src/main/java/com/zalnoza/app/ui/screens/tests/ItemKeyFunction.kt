/*
 * Gives a key callback the item found at each index a lazy layout asks for.
 */
package com.zalnoza.app.ui.screens.tests

internal class ItemKeyFunction(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
