/*
 * Fills a lazy row with one chip per category, using a single shared CategoryChipItem that
 * receives each slot's index.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

internal class CategoryChipsLazyRow(
    private val categories: List<String>,
    private val uiState: State<TestListUiState>,
    private val viewModel: TestViewModel
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRowScope: LazyListScope): Unit {
        val chipItem = CategoryChipItem(this.categories, this.uiState, this.viewModel)
        // With no key, items are identified by position, and every category maps to the same null
        // content type.
        lazyRowScope.items(
            count = this.categories.size,
            key = null,
            contentType = ItemContentTypeForIndex(DefaultContentType, this.categories)
        ) { index ->
            chipItem.invoke(this, index)
        }
    }
}
