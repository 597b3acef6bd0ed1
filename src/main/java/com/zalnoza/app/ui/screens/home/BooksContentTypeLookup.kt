/*
 * Maps an index to the content type of the book stored at that index; an out-of-range index
 * throws.
 */
package com.zalnoza.app.ui.screens.home

import com.zalnoza.app.data.model.Book

private class BooksContentTypeLookup(
    private val contentType: (Book) -> Any?,
    private val items: List<Book>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
