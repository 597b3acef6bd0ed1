package com.zalnoza.app.data.repository

import com.zalnoza.app.data.api.HostingerApiClient
import com.zalnoza.app.data.model.TestResult

/** Submits a test result through the API client; the returned result is discarded. */
internal suspend fun submitTestResult(result: TestResult) {
    HostingerApiClient.submitTestResult(result)
}
