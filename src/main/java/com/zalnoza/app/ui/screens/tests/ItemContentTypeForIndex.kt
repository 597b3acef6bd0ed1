/*
 * Adapts a per-item content-type function to an index-based lookup over a list.
 */
package com.zalnoza.app.ui.screens.tests

internal class ItemContentTypeForIndex(private val contentType: Function1<Any, Any?>, private val items: List<Any>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = this.contentType.invoke(this.items[index])
}
