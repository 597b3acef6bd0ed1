/*
 * Turns a State holding notifications into lazy list content, emitting one rounded, lightly
 * elevated card per notification with NotificationCardContent as its body.
 */
package com.zalnoza.app.ui.screens.notifications

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalnoza.app.data.model.NotificationItem
import com.zalnoza.app.ui.theme.SurfaceLight

internal class NotificationListContent(
  private val notifications: State<List<NotificationItem>>,
) : (LazyListScope) -> Unit {
  /**
   * The State is read on each invoke rather than at construction, so each call builds rows from
   * the current list.
   */
  override fun invoke(scope: LazyListScope) {
    // Rows are keyed by notification id through ItemKeyAt. An empty list shows no cards.
    val list = notifications.value
    // Count, keys and row bodies all use the same snapshot list, so index i always refers to one
    // notification; ids must be unique, since lazy list keys cannot repeat.
    scope.items(
      count = list.size,
      key = ItemKeyAt({ (it as NotificationItem).id }, list),
    ) { index -> val notif = list[index]
      Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = SurfaceLight),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
      ) { NotificationCardContent(notif) }
    }
  }
}
