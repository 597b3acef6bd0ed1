/*
 * Draws a full-width row with the course price on the left and an enroll button on the right. A
 * free course shows FREE DEMO in green. A paid course shows its effective price in orange, with
 * the struck-through list price below it when a discount applies. The shared isEnrolling flag
 * disables the button and goes to both the click handler and the button content, so all three read
 * one state.
 */
package com.zalnoza.app.ui.screens.courses

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.zalnoza.app.data.model.Course
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.textMutedLight

internal class CourseDetailRowContent(
    private val course: Course,
    private val isEnrolling: MutableState<Boolean>,
    private val viewModel: CourseViewModel,
    private val context: Context,
) : @Composable () -> Unit {
    @Composable
    override fun invoke(): Unit = Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            // toInt() drops the fraction, so an effective price of 499.99 shows as ₹499.
            Text(
                text = if (course.isFree()) "FREE DEMO" else "₹${course.getEffectivePrice().toInt()}",
                color = if (course.isFree()) SuccessGreen else CairoOrange,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
            // The M.R.P. line appears only for paid courses with a discount. A free course hides
            // it even when hasDiscount is true.
            if (course.hasDiscount && !course.isFree()) {
                Text(
                    text = "M.R.P. ₹${course.price.toInt()}",
                    color = textMutedLight,
                    textDecoration = TextDecoration.LineThrough,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        Button(
            onClick = {
                EnrollOnClick(viewModel, course, isEnrolling, context).invoke()
            },
            enabled = !isEnrolling.value,
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(CairoOrange)
        ) {
            EnrollButtonContent(isEnrolling)
        }
    }
}
