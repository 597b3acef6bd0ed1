/*
 * A course content-type function that returns null for every course.
 */
package com.zalnoza.app.ui.screens.home

import com.zalnoza.app.data.model.Course

private object CourseNullContentType : (Course) -> Nothing? {
    override fun invoke(item: Course): Nothing? = null
}
