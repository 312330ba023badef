/*
 * Compile-time constants for the build: version name and code, build type, debug flag, base and
 * API URLs, application id and distribution channel.
 */
package app.config;

public final class AppConfig {
    public static final String versionName = "1.3.8";
    public static final int versionCode = 24;
    public static final String buildType = "release";

    public static final boolean debug = false;
    public static final String baseUrl = "https://web.example/";
    public static final String apiUrl = "https://api.example/";
    public static final String applicationId = "com.tools.qincome";
    public static final String channel = "vivo";
}
