/*
 * Copies the checkbox value into the shared free flag, which SaveTestAction reads when building
 * the test.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class IsFreeChangeHandler(
    private val isFree: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        isFree.value = checked
    }
}
