/*
 * Shows a course's category name as small bold white text at 10 sp, padded 6 dp on the sides and 3
 * dp above and below.
 */
package com.zalnoza.app.ui.screens.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalnoza.app.data.model.Course

@Composable
internal fun CourseCardCategoryLabel(course: Course) {
    // This Text draws no background of its own, so whatever the caller places behind it shows
    // under the white text.
    Text(
        text = course.categoryName,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
        color = Color.White,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )
}
