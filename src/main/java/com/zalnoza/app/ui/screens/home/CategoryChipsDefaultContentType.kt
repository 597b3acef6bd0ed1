/*
 * A content-type function that returns null for every category it is given.
 */
package com.zalnoza.app.ui.screens.home

import com.zalnoza.app.data.model.Category

internal object CategoryChipsDefaultContentType : (Category) -> Any? {
    override fun invoke(item: Category): Any? {
        return null
    }
}
