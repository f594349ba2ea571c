/*
 * Stand-in for the maker's common library (com.xinqidian.adcommon): the app's settings.
 */
package com.xinqidian.adcommon.config;

public final class AppConfig {
    /** WeChat open platform app id of the app. */
    public static String WX_APP_ID = "wx0000000000000000";
    /** The contact ways the customer-service dialog offers. */
    public static String SERVICE_QQ = "800000000";
    public static String SERVICE_EMAIL = "service@example.com";
    /**
     * Base address of the maker's service (update check, feedback). The service is not served:
     * runs and tests point this at the stand-in server on this machine.
     */
    public static String SERVICE_URL = System.getProperty("service.url", "http://localhost:8765/");

    private AppConfig() {
    }
}
