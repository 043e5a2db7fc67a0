package ru.sybetra.cams;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "ru.sybetra.cams";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "production";
    public static final int VERSION_CODE = 6;
    public static final String VERSION_NAME = "1.0.7";
  public static final boolean SHOW_VIDEO_DEBUG = Boolean.parseBoolean("false");
  public static final String API_SERVER = "http://cams.provider.example/api/v3/";
}
