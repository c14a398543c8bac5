package com.lanlevan.f4cam2017.application;

/**
 * Which app server the calls go to: production, or the test server.
 */
public final class ServerConfig {
    private static final boolean PRODUCTION = true;

    private ServerConfig() {
    }

    public static boolean isProduction() {
        return PRODUCTION;
    }
}
