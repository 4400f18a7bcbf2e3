package com.albezo.app;

/**
 * Build-time constants.
 */
public final class BuildConfig {
    public static final String SITE_URL = "https://brand-site.example";
    public static final String APPLICATION_ID = "com.albezo.app";

    public static final String VERSION_NAME = "1.0.1";
    public static final int VERSION_CODE = 2;

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
