/*
 * Callback object that asks the view model to delete the bound test by id.
 */
package com.zalnoza.app.ui.screens.admin

import com.zalnoza.app.data.model.TestModel

internal class DeleteTestAction(private val viewModel: AdminViewModel, private val test: TestModel) : () -> Unit {
    override fun invoke() {
        viewModel.deleteTest(test.id)
    }
}
