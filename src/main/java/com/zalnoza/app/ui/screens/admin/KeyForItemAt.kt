/*
 * Adapts a per-item key function to index-based lookups via items[index].
 */
package com.zalnoza.app.ui.screens.admin

class KeyForItemAt(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
