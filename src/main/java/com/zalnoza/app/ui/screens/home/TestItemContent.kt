/*
 * Renders the test at a given index as a featured card. The card's main tap is routed by whether
 * the test is free, and onNavigateToTests is passed as its other action.
 */
package com.zalnoza.app.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalnoza.app.data.model.TestModel

internal class TestItemContent(
    private val items: List<TestModel>,
    private val onStartTest: (String) -> Unit,
    private val onNavigateToTests: () -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must fall within items, or the list lookup throws.
        val test = items[index]
        // Free tests start right away; others open the test list.
        FeaturedTestCard(test, { if (test.isFree) onStartTest(test.id) else onNavigateToTests() }, onNavigateToTests)
    }
}
