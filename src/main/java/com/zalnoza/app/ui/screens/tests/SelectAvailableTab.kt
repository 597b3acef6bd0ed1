/*
 * Click handler that sets the shared tab index to 0, the available-tests tab.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.runtime.MutableIntState

internal class SelectAvailableTab(private val selectedTab: MutableIntState) : Function0<Unit> {
    override fun invoke() {
        this.selectedTab.intValue = 0
    }
}
