/*
 * Turns an index into the key that the given function derives from the book stored at that index.
 */
package com.zalnoza.app.ui.screens.home

import com.zalnoza.app.data.model.Book

private class BooksKeyLookup(
    private val key: (Book) -> Any,
    private val items: List<Book>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
