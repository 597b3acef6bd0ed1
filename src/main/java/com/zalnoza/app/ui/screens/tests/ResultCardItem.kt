/*
 * Wraps ResultCardContent in a full-width, rounded, slightly raised card on SurfaceLight. The
 * LazyItemScope receiver limits calls to lazy-list item content, with one card per call.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalnoza.app.data.model.TestResult
import com.zalnoza.app.ui.theme.SurfaceLight

@Composable
fun LazyItemScope.ResultCardItem(result: TestResult) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = SurfaceLight),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // Card's content lambda is a ColumnScope, which meets ResultCardContent's receiver
        // requirement.
        ResultCardContent(result)
    }
}
