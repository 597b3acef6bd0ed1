/*
 * Callback for a granted unlock: it first sets the shared isUnlocked state to true, then shows a
 * short confirmation toast.
 */
package com.zalnoza.app.ui.screens.pdfs

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class UnlockGrantedAction(
    private val context: Context,
    private val isUnlocked: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isUnlocked.value = true
        Toast.makeText(context, "PDF Access Granted!", Toast.LENGTH_SHORT).show()
    }
}
