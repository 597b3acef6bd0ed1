package com.zalnoza.app.data.repository

// ── Top-level repository providers (internal accessors for extensions) ───────

internal val paymentRepoProvider: () -> PaymentRepository = { RepositoryProvider.paymentRepository }
