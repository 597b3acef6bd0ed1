/*
 * A content-type function that returns null for every book, whatever its fields.
 */
package com.zalnoza.app.ui.screens.home

import com.zalnoza.app.data.model.Book

private object BooksDefaultContentType : (Book) -> Any? {
    override fun invoke(item: Book): Any? {
        return null
    }
}
