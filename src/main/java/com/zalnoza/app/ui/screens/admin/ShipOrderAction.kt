/*
 * Binds an order and the admin view model into a no-argument action that sets that order's status
 * to "shipped" when run.
 */
package com.zalnoza.app.ui.screens.admin

import com.zalnoza.app.data.model.Order

internal class ShipOrderAction(
    private val viewModel: AdminViewModel,
    private val order: Order
) : () -> Unit {
    override fun invoke() {
        viewModel.updateOrderStatus(order.id, "shipped")
    }
}
