/*
 * Enumerates the app's languages, each pairing a short code with a display name; English is the
 * only constant.
 */
package com.zalnoza.app;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum AppLanguage {
    ENGLISH("en", "English");

    /**
     * Built once from values(), so getEntries returns the same list on each call rather than a new
     * array.
     */
    private static final EnumEntries<AppLanguage> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String code;
    private final String displayName;

    AppLanguage(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public static EnumEntries<AppLanguage> getEntries() {
        return ENTRIES;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getDisplayName() {
        return this.displayName;
    }
}
