/*
 * A no-argument action that, when invoked, passes the held Context and the item's notificationLink
 * to openUrlSafely.
 */
package com.zalnoza.app.ui.screens.jobs

import android.content.Context
import com.zalnoza.app.data.model.JobUpdate

class OpenNotificationAction(private val item: JobUpdate, private val context: Context) :
    () -> Unit {
    override fun invoke() {
        openUrlSafely(context, item.notificationLink)
    }
}
