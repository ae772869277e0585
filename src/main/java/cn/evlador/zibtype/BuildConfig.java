package cn.evlador.zibtype;

public final class BuildConfig {
    public static final boolean BUILT_IN_CORES = false;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.evlador.app";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "0.33.0";
    public static final int VERSION_CODE = 35;
    public static final String DEFAULT_SITE_URL = "https://example-site.example/";
    public static final String PAYMENT_RETURN_SCHEME = "zibtype";
}
