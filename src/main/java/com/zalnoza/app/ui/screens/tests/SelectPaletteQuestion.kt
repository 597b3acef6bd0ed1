/*
 * Click handler for one palette cell, which moves to question idx and closes the palette sheet. It
 * does this by writing to two states that the screen shares.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlin.Unit

internal class SelectPaletteQuestion(
    private val idx: Int,
    private val currentIndex: MutableIntState,
    private val showPaletteSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // idx is stored without a range check.
        currentIndex.intValue = idx
        showPaletteSheet.value = false
    }
}

// The palette grid's cells call it under this name.
internal typealias PaletteItemClick = SelectPaletteQuestion
