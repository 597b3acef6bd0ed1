/*
 * Renders a JobUpdate's category as small bold CairoNavy text with 6dp horizontal and 2dp vertical
 * padding.
 */
package com.zalnoza.app.ui.screens.jobs

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.ui.theme.CairoNavy

class JobCategoryText(private val item: JobUpdate) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // No maxLines or overflow is set, so a long category wraps instead of being cut off.
        Text(
            text = item.category,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = CairoNavy,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }}
