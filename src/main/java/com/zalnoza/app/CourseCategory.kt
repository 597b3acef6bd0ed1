/*
 * Holds a course category's id, name, description and order; every field has a default, so it can
 * be built without arguments.
 */
package com.zalnoza.app

data class CourseCategory(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val order: Int = 0
)
