/*
 * Builds a switch callback that passes the checked state to the view model's toggleDevAdmin.
 */
package com.zalnoza.app.ui.screens.profile

internal fun toggleDevAdminAction(viewModel: ProfileViewModel): (Boolean) -> Unit = { checked ->
    viewModel.toggleDevAdmin(checked)
}
