package com.zalnoza.app.ui.screens.home

/**
 * Object callback for a required () -> Unit that does nothing. Every use shares one instance.
 */
private object HomeScreenNoOpAction1 : () -> Unit {
    override fun invoke() {
        // Default callback that does nothing
    }
}
