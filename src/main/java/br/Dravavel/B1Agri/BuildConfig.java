package br.Dravavel.B1Agri;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  // Fields from default config.
  public static final String APPLICATION_ID = "br.Dravavel.B1Agri";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0002.0230";
  public static final boolean DEBUG = false;

  public static final int VERSION_CODE = 191;
}
