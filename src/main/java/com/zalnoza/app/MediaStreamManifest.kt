/*
 * Immutable record of how one media item streams, from a primary and optional fallback URL.
 */
package com.zalnoza.app

/**
 * Only mediaId, primaryStreamUrl and provider have no defaults.
 */
data class MediaStreamManifest(
    val mediaId: String,
    val primaryStreamUrl: String,
    val fallbackStreamUrl: String? = null,
    val provider: CDNProvider,
    val isAdaptiveBitrate: Boolean = true,
    val format: String = "HLS",
    val signedToken: String? = null,
    val expiresAt: Long = 0,
    val maxResolution: String = "1080p",
    val availableQualities: List<String> = listOf("360p", "480p", "720p", "1080p")
)
