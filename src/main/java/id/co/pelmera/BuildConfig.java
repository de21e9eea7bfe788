package id.co.pelmera;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "id.co.pelmera";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2023091801;
  public static final String VERSION_NAME = "5.3.1";
}
