/*
 * Wraps the department Compose state as a function that overwrites it with whatever string it is
 * given.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class AdminJobsDeptSetter(private val deptState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        deptState.value = it
    }
}
