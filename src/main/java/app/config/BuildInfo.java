/*
 * Compile-time constants naming the application id, version and release build type.
 */
package app.config;

public final class BuildInfo {
    public static final String applicationId = "com.example.plugin.speed";
    public static final int versionCode = 2023070616;
    public static final String versionName = "1.0";
    public static final boolean debuggable = false;
    public static final String buildType = "release";
}
