/*
 * Stores each edited price as raw text; the add action parses it later.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.runtime.MutableState

class AdminCoursesPriceSetter(
    private val price: MutableState<String>
) : (String) -> Unit {
    override operator fun invoke(
        it: String
    ) {
        price.value = it
    }
}
