/*
 * Shows a JobUpdate's title in white on a single line; a title too long for the width is cut short
 * with an ellipsis.
 */
package com.zalnoza.app.ui.screens.jobs

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.zalnoza.app.data.model.JobUpdate

class JobTitleText(private val item: JobUpdate) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = item.title,
            color = Color.White,
            overflow = TextOverflow.Ellipsis   ,
            maxLines = 1

        )
    }}
