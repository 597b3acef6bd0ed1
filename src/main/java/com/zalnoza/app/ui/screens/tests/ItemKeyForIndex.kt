/*
 * Adapts a per-item key function to an index-based lookup over a list.
 */
package com.zalnoza.app.ui.screens.tests

internal class ItemKeyForIndex(private val key: Function1<Any, Any>, private val items: List<Any>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = this.key.invoke(this.items[index])
}
