/*
 * Renders one row of the admin PDF list as a full-width, rounded card on the light surface colour,
 * and leaves the inner layout to PdfCardContent.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalnoza.app.data.model.PdfMaterial
import com.zalnoza.app.ui.theme.SurfaceLight

@Composable
internal fun AdminPdfsItem(items: List<PdfMaterial>, index: Int, viewModel: AdminViewModel) {
    // The index must lie within items, because an out-of-range index throws instead of rendering
    // an empty card.
    val material = items[index]
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = SurfaceLight)
    ) {
        PdfCardContent(material, viewModel)
    }
}
