/*
 * Click handler that tells the view model which category was chosen.
 */
package com.zalnoza.app.ui.screens.tests

internal class CategorySelectAction(private val viewModel: TestViewModel, private val cat: String) : Function0<Unit> {
    override fun invoke() {
        this.viewModel.selectCategory(this.cat)
    }
}
