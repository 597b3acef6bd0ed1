/*
 * One PDF item's listing data; all fields have defaults, so it can be built without arguments.
 */
package com.zalnoza.app

data class PdfMaterial(
    val id: String = "",
    val title: String = "",
    val thumbnailUrl: String = "",
    val description: String = "",
    val category: String = "",
    val price: Double = 0.0,
    val isFree: Boolean = true,
    val pdfUrl: String = "",
    val pageCount: Int = 0,
    val createdAt: Long = 0L
)
