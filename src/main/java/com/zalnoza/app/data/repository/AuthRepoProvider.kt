/*
 * Gives package-internal code a function that reads the auth repository from RepositoryProvider on
 * each call.
 */
package com.zalnoza.app.data.repository

internal val authRepoProvider: () -> AuthRepository       = { RepositoryProvider.authRepository }
