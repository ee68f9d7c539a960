package com.yy.appbase;

/**
 * Keys that identify this app to outside services.
 */
public class AppKeysDef {
    /** The app id under which the A/B server keeps this app's layers. */
    private static final String ABTEST_APP_ID = "appbase";

    /**
     * Constant for the app's lifetime, so callers may cache the result.
     */
    public static String getAbtestAppId() {
        return ABTEST_APP_ID;
    }
}
