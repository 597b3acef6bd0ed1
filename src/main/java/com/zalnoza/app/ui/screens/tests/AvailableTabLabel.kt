/*
 * Draws the available-tests tab label with the current test count, styled navy and bold only while
 * the shared tab index is 0.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.TextSecondaryLight

internal class AvailableTabLabel(
    private val uiState: State<TestListUiState>,
    private val selectedTab: MutableIntState
) {
    @Composable
    fun invoke() {
        // Reading both states here makes the label recompose when either changes; with five tests
        // it reads Available Tests (5).
        Text(
            "Available Tests (${this.uiState.value.tests.size})",
            color = if (this.selectedTab.intValue == 0) CairoNavy else TextSecondaryLight,
            fontWeight = if (this.selectedTab.intValue == 0) FontWeight.Bold else FontWeight.Normal
        )
    }
}
