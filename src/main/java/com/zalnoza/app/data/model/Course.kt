/*
 * Holds a course's details, with a default for every field, and works out its pricing from price
 * and discountPrice: the amount charged, whether it is free, and a discount percentage that
 * depends on hasDiscount.
 */
package com.zalnoza.app.data.model

data class Course(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val instructor: String = "Cairo Faculty",
    val thumbnailUrl: String = "",
    val categoryId: String = "",
    val categoryName: String = "",
    val price: Double = 0.0,
    val discountPrice: Double = 0.0,
    val duration: String = "", // e.g., "10 weeks"
    val lessonCount: Int = 0,
    val batchId: String = "", // Link to a specific batch
    val batchName: String = "",
    val expiryDate: String = "",
    val isFeatured: Boolean = false,
    val createdAt: Long = System.currentTimeMillis()
) {
    /**
     * Any positive discountPrice is used, even one that is not below price; otherwise price is
     * used.
     */
    fun getEffectivePrice(): Double = if (discountPrice > 0) discountPrice else price
    fun isFree(): Boolean = price == 0.0 && discountPrice == 0.0
    val hasDiscount: Boolean get() = discountPrice > 0 && discountPrice < price
    /**
     * hasDiscount ensures that price exceeds discountPrice, which is above zero, so there is no
     * division by zero; for example, price 200 and discountPrice 150 give 50/200*100 = 25, and
     * toInt truncates any fraction.
     */
    fun getDiscountPercentage(): Int = if (hasDiscount) ((price - discountPrice) / price * 100).toInt() else 0
}
