package com.zalnoza.app.domain

/**
 * State of a one-shot operation as a screen observes it: Idle before any call, Loading while it
 * runs, then Success with its value or Error with a message to show.
 */
sealed class ResultState<out T> {
    object Idle : ResultState<Nothing>()
    object Loading : ResultState<Nothing>()
    data class Success<out T>(val data: T) : ResultState<T>()
    data class Error(val message: String) : ResultState<Nothing>()
}
