/*
 * Renders one question's text in a fixed style: the theme's bodyLarge typography, made semibold
 * and coloured TextPrimaryLight. The question is fixed when the object is built, and the caller
 * passes a ColumnScope each time it draws.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalnoza.app.data.model.Question
import com.zalnoza.app.ui.theme.TextPrimaryLight

import kotlin.Unit

internal class QuestionTextContent(private val currentQ: Question) {

    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        // The direct fontWeight, lineHeight and color parameters take precedence over the matching
        // values in bodyLarge, so theme changes to those three do not show here; the 16dp padding
        // applies on all sides.
        Text(
            text = currentQ.questionText,
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 24.sp,
            color = TextPrimaryLight,
            modifier = Modifier.padding(16.dp)
        )
    }
}
