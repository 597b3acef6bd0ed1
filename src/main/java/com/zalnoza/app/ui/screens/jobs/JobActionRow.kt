/*
 * Draws a full-width row of two buttons for one JobUpdate. The outlined button opens the item's
 * notificationLink and the orange filled button opens its applyLink. Each click builds a fresh
 * OpenNotificationAction or OpenApplyAction from the same item and Context and invokes it at once,
 * so the actual URL opening is left to openUrlSafely.
 */
package com.zalnoza.app.ui.screens.jobs

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInBrowser
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.ui.theme.CairoOrange

/**
 * The Context is never read while composing; it is only passed on to the click actions.
 */
class JobActionRow(private val item: JobUpdate, private val context: Context) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Both buttons use weight(1f), so they split the width left after the 16dp padding and the
        // 12dp gap. For example, on a 360dp screen that is 360 - 32 - 12 = 316dp, or 158dp per
        // button. Top alignment keeps their top edges level if one label wraps.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            OutlinedButton(
                onClick = {
                    OpenNotificationAction(item, context)()
                },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp)
            ) {
                // The icon has a null contentDescription because the text beside it already labels
                // the button.
                Icon(Icons.Default.OpenInNew, contentDescription = null, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(6.dp))
                Text("صفحة الإعلان")
            }
            // Unlike the outlined button, this one is filled with CairoOrange and its label is
            // bold.
            Button(
                onClick = {
                    OpenApplyAction(item, context)()
                },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = CairoOrange)
            ) {
                Icon(Icons.Default.OpenInBrowser, contentDescription = null, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(6.dp))
                Text("نموذج التقديم", fontWeight = FontWeight.Bold)
            }
        }
    }}
