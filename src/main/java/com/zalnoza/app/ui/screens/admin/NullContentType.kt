/*
 * A content-type function that ignores its item and always returns null.
 */
package com.zalnoza.app.ui.screens.admin

object NullContentType : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
