/*
 * Gives package-internal code a function that reads the batch repository from RepositoryProvider
 * on each call.
 */
package com.zalnoza.app.data.repository

internal val batchRepoProvider: () -> BatchRepository     = { RepositoryProvider.batchRepository }
