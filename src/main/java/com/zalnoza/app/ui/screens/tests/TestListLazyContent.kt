/*
 * Builds the lazy list of test cards from the current UI state; tapping a card starts that test,
 * while the unlock action stores it as the test being purchased.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zalnoza.app.data.model.TestModel

internal class TestListLazyContent(
    private val uiState: State<TestListUiState>,
    private val onStartTest: (String) -> Unit,
    private val purchasingTest: MutableState<TestModel?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(uiState.value.tests) { test ->
            val isUnlocked = test.isFree || uiState.value.unlockedIds.contains(test.id)
            // A test is unlocked when it is free or its id is in unlockedIds, so a paid test
            // becomes openable once its id appears there.
            TestCard(
                test = test,
                isUnlocked = isUnlocked,
                onClick = { onStartTest(test.id) },
                onUnlockClick = { purchasingTest.value = test }
            )
        }
    }
}
