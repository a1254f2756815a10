package com.mirevex.premium;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mirevex.premium";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.0.2";
    public static final String API = System.getProperty("api.base.url", "https://backend.example/IPO/Api/api101/");
    public static final String MIV = "REPLACE_ME_IV_16";
    public static final String MKEY = "REPLACE_ME_KEY16";
}
