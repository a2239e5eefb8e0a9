package tv.athena.live.streambase;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tv.athena.live.streambase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.4.6011.ylk.optrmthunder-maint4-SNAPSHOT";
  // Field from build type: release
  public static final String CDN_VERSION = "10.12.252.ffmpegYY";
  public static final int DEPENDENCY_TYPE = 1;
}
