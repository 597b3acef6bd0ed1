/*
 * Draws the scores tab label with the size of the state's myResults list, styled navy and bold
 * only while the shared tab index is 1.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.TextSecondaryLight

internal class MyScoresTabLabel(
    private val uiState: State<TestListUiState>,
    private val selectedTab: MutableIntState
) {
    @Composable
    fun invoke() {
        // Index 1 pairs with SelectScoresTab; with three results and tab 0 selected, the label
        // reads My Scores (3) in TextSecondaryLight with normal weight.
        Text(
            "My Scores (${this.uiState.value.myResults.size})",
            color = if (this.selectedTab.intValue == 1) CairoNavy else TextSecondaryLight,
            fontWeight = if (this.selectedTab.intValue == 1) FontWeight.Bold else FontWeight.Normal
        )
    }
}
