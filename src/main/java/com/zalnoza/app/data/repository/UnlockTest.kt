package com.zalnoza.app.data.repository

import com.zalnoza.app.data.api.HostingerApiClient
import com.zalnoza.app.data.model.Payment

/** Records a payment through the API client; the returned result is discarded. */
internal suspend fun unlockTest(payment: Payment) {
    HostingerApiClient.recordPayment(payment)
}
