/*
 * Binds a context and PDF item into a no-argument callback that calls openPdfExternal.
 */
package com.zalnoza.app.ui.screens.pdfs

import android.content.Context
import com.zalnoza.app.data.model.PdfMaterial

internal class OpenPdfExternalAction(
    private val context: Context,
    private val item: PdfMaterial
) : () -> Unit {
    override fun invoke() {
        openPdfExternal(context, item)
    }
}
