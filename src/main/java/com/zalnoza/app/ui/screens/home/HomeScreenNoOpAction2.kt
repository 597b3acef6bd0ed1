package com.zalnoza.app.ui.screens.home

/**
 * Same as HomeScreenNoOpAction1: an object callback that does nothing, shared by every use.
 */
private object HomeScreenNoOpAction2 : () -> Unit {
    override fun invoke() {
        // Default callback that does nothing
    }
}
