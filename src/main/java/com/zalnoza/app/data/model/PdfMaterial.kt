/*
 * Describes a PDF item with its file link, category and price; by default it is free.
 */
package com.zalnoza.app.data.model

data class PdfMaterial(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val thumbnailUrl: String = "",
    val pdfUrl: String = "",
    val categoryId: String = "",
    val categoryName: String = "",
    val price: Double = 0.0,
    val isFree: Boolean = true,
    val pageCount: Int = 0,
    val fileSize: String = "",
    val createdAt: Long = System.currentTimeMillis()
) {
    /**
     * Both conditions must hold: isFree false with price 0.0 still counts as unpaid, and so does
     * isFree true with any price.
     */
    fun isPaid(): Boolean = !isFree && price > 0
}
