package com.zalnoza.app;

import B1.o0_2;

import U1.a_2;

import j2.k_2;

/**
 * Only constant, so values() and the entries list each hold exactly one element.
 */
public enum AppLanguage {
    ENGLISH("en", "English");

    public static final o0_2 Companion = new o0_2();

    /**
     * Built once at class load from values().
     */
    private static final a_2 $ENTRIES = k_2.j(values());
    private final String code;
    private final String displayName;

    AppLanguage(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getDisplayName() {
        return this.displayName;
    }
}
