/*
 * Lists the video hosting and delivery sources, each with a lowercase snake_case id and a longer
 * display label.
 */
package com.zalnoza.app;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum CDNProvider {
    CLOUDFLARE_STREAM("cloudflare_stream", "Cloudflare Stream (Global Anycast Edge)"),
    AWS_CLOUDFRONT("aws_cloudfront", "AWS CloudFront + S3 (Multi-Region)"),
    BUNNY_CDN("bunny_cdn", "BunnyCDN (High-Throughput Video Delivery)"),
    CUSTOM_HLS("custom_hls", "Direct HLS / Adaptive Bitrate Stream"),
    YOUTUBE("youtube", "YouTube Hosted (Public / Unlisted)"),
    VIMEO("vimeo", "Vimeo OTT / Enterprise");

    /**
     * Cached once from values(), so it keeps declaration order with CLOUDFLARE_STREAM first and
     * VIMEO last.
     */
    private static final EnumEntries<CDNProvider> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String displayName;
    /**
     * Short key such as cloudflare_stream, set from the first constructor argument and kept apart
     * from the label.
     */
    private final String id;

    CDNProvider(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public static EnumEntries<CDNProvider> getEntries() {
        return ENTRIES;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getId() {
        return this.id;
    }
}
