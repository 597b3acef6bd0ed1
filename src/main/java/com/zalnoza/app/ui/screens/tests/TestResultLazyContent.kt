/*
 * Fills a lazy list with one history card per entry in the state's result list, read when the list
 * content is built.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State

internal class TestResultLazyContent(
    private val uiState: State<TestListUiState>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(uiState.value.myResults) { result ->
            TestResultHistoryCard(result = result)
        }
    }
}
