package com.zalnoza.app.data.model

// نموذج التصنيف
data class Category(
    val id: String = "",
    val name: String = "",            // الأدب - التاريخ - العلوم
    val description: String = "",
    val iconName: String = "",        // أيقونة التصنيف
    val sortOrder: Int = 0
)
