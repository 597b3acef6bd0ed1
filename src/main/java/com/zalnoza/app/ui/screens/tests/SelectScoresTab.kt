/*
 * Click handler that sets the shared tab index to 1, the scores tab.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.runtime.MutableIntState

internal class SelectScoresTab(private val selectedTab: MutableIntState) : Function0<Unit> {
    override fun invoke() {
        this.selectedTab.intValue = 1
    }
}
