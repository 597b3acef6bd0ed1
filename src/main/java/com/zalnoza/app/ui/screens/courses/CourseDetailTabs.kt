/*
 * Draws the course detail screen's two tabs, teacher chat and class list, with one shared
 * MutableIntState holding the selected index. Clicking a tab writes its index into that state.
 * Every selected, tint, color and weight check reads the same state, so both tabs restyle when the
 * selection changes. The class tab's label also reads the lesson count from the detail UI state.
 * The tabs are emitted straight into the caller's layout, with no container of their own.
 */
package com.zalnoza.app.ui.screens.courses

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.TextSecondaryLight

// Tab 0 is the teacher chat, tab 1 the class list.
@Composable
internal fun CourseDetailTabs(
    enrolledSelectedTab: MutableIntState,
    detailState: State<CourseDetailUiState>,
) {
    // This tab counts as selected only while the state holds 0, and clicking it stores 0.
    Tab(
        selected = enrolledSelectedTab.intValue == 0,
        onClick = { enrolledSelectedTab.intValue = 0 },
        text = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The selected tab draws its icon and label in CairoNavy with bold text; the
                // unselected one uses TextSecondaryLight at normal weight.
                Icon(
                    Icons.Default.Chat, contentDescription = "Chat",
                    modifier = Modifier.size(16.dp),
                    tint = if (enrolledSelectedTab.intValue == 0) CairoNavy else TextSecondaryLight
                )
                Spacer(Modifier.width(6.dp))
                Text("Teacher Chat (शिक्षक चैट)",
                    color = if (enrolledSelectedTab.intValue == 0) CairoNavy else TextSecondaryLight,
                    fontWeight = if (enrolledSelectedTab.intValue == 0) FontWeight.Bold else FontWeight.Normal)
            }
        }
    )
    Tab(
        selected = enrolledSelectedTab.intValue == 1,
        onClick = { enrolledSelectedTab.intValue = 1 },
        text = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Default.VideoLibrary, contentDescription = "Classes",
                    modifier = Modifier.size(16.dp),
                    tint = if (enrolledSelectedTab.intValue == 1) CairoNavy else TextSecondaryLight
                )
                Spacer(Modifier.width(6.dp))
                // The count comes from state, so five loaded lessons show "Classes (5)" and the
                // label updates when the list changes.
                Text("Classes (${detailState.value.lessons.size})",
                    color = if (enrolledSelectedTab.intValue == 1) CairoNavy else TextSecondaryLight,
                    fontWeight = if (enrolledSelectedTab.intValue == 1) FontWeight.Bold else FontWeight.Normal)
            }
        }
    )
}
