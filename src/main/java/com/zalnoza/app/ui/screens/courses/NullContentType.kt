package com.zalnoza.app.ui.screens.courses

// Default content type: no item has one.
object NullContentType : (Any?) -> Nothing? {
    /**
     * Every item gets null, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
