package com.zalnoza.app.data.model

/**
 * نموذج بيانات الكتاب
 */
data class Book(
    val id: String = "",
    val title: String = "",           // عنوان الكتاب
    val author: String = "",          // اسم المؤلف
    val description: String = "",     // الوصف
    val coverImageUrl: String = "",   // صورة الغلاف من الإنترنت
    val price: Double = 0.0,          // السعر
    val discountPrice: Double = 0.0,  // سعر بعد الخصم
    val inStock: Boolean = true,      // متوفر؟
    val isPrinted: Boolean = true,
    val stockCount: Int = 100,        // عدد النسخ المتاحة
    val categoryId: String = "",      // التصنيف
    val categoryName: String = "",    // اسم التصنيف
    val pages: Int = 0,              // عدد الصفحات
    val publisher: String = "Cairo Publications",
    val createdAt: Long = System.currentTimeMillis()
) {
    /** السعر الفعّال بعد الخصم إن وُجد */
    fun getEffectivePrice(): Double {
        // A zero discountPrice means no discount. Any positive discountPrice wins even when it is
        // not lower: price 50 with discountPrice 60 returns 60, while hasDiscount stays false.
        return if (discountPrice > 0) discountPrice else price
    }

    /** هل يوجد خصم؟ */
    val hasDiscount: Boolean
        get() = discountPrice > 0 && discountPrice < price
}
