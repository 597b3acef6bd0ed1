package com.zalnoza.app.ui.screens.tests

internal class ItemTypeFunction(private val items: List<Any?>) : (Int) -> Any? {
    // Items have no distinct content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        // An index outside items throws here.
        items[index]
        // Null puts every item in one shared content type.
        return null
    }
}
