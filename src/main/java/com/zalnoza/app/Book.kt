/*
 * Immutable record of one book's fields, with generated equals, hashCode, toString and copy.
 */
package com.zalnoza.app

/**
 * Every parameter has a default, so callers can omit any field and the JVM gets a no-argument
 * constructor.
 */
data class Book(
    val id: String = "",
    val name: String = "",
    val coverImageUrl: String = "",
    val description: String = "",
    val author: String = "",
    val price: Double = 0.0,
    val discountPrice: Double = 0.0,
    val inStock: Boolean = true,
    val category: String = ""
)
