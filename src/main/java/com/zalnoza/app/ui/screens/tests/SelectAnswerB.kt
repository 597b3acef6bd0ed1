/*
 * Click handler that stores "B" as the chosen answer for one question, keyed by the question's id.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.zalnoza.app.data.model.Question

import kotlin.Unit

internal class SelectAnswerB(
    private val userAnswers: SnapshotStateMap<String, String>,
    private val currentQ: Question
) : () -> Unit {
    override fun invoke() {
        // A later pick for the same id replaces this one.
        userAnswers[currentQ.id] = "B"
    }
}
