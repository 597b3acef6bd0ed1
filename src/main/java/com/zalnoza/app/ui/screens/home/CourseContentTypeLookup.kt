/*
 * Maps a list index to the content type of the course found at that position.
 */
package com.zalnoza.app.ui.screens.home

import com.zalnoza.app.data.model.Course

private class CourseContentTypeLookup(
    private val contentType: (Course) -> Any?,
    private val items: List<Course>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
