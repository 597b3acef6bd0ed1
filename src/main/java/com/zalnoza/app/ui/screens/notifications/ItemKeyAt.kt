package com.zalnoza.app.ui.screens.notifications

internal class ItemKeyAt(
  private val key: (Any) -> Any,
  private val items: List<Any>,
) : (Int) -> Any {
  /**
   * The index must lie within items.
   */
  override fun invoke(i: Int): Any = key(items[i])
}
