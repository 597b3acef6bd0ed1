package com.zalnoza.app.ui.screens.tests

// Every item gets the same (null) content type.
internal object DefaultContentType : Function1<Any, Unit?> {
    /**
     * Stateless, so one shared object serves every list.
     */
    override fun invoke(item: Any): Unit? = null
}
