/*
 * Click handler for the unlock button: it passes the item to PdfViewModel.unlockPdf, along with an
 * UnlockGrantedAction as the callback that sets isUnlocked.
 */
package com.zalnoza.app.ui.screens.pdfs

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zalnoza.app.data.model.PdfMaterial

internal class UnlockPdfAction(
    private val viewModel: PdfViewModel,
    private val item: PdfMaterial,
    private val context: Context,
    private val isUnlocked: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.unlockPdf(item, UnlockGrantedAction(context, isUnlocked))
    }
}
