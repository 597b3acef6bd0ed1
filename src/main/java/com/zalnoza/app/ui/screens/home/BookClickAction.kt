/*
 * A function object that, when invoked, passes the captured book's id to the detail-navigation
 * callback.
 */
package com.zalnoza.app.ui.screens.home

import com.zalnoza.app.data.model.Book

private class BookClickAction(
    private val onNavigateToBookDetail: (String) -> Unit,
    private val book: Book
) : () -> Unit {
    override fun invoke() {
        onNavigateToBookDetail(book.id)
    }
}
