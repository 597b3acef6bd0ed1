/*
 * Maps a list index to the string key of the course at that position.
 */
package com.zalnoza.app.ui.screens.home

import com.zalnoza.app.data.model.Course

private class CourseItemKeyLookup(
    private val key: (Course) -> String,
    private val items: List<Course>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
