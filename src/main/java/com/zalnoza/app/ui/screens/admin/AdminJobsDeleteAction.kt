/*
 * Deletes one captured job by its id through the view model when invoked.
 */
package com.zalnoza.app.ui.screens.admin

import com.zalnoza.app.data.model.JobUpdate

class AdminJobsDeleteAction(
    private val viewModel: AdminViewModel,
    private val job: JobUpdate
) : () -> Unit {
    override operator fun invoke() {
        viewModel.deleteJob(job.id)
    }
}
