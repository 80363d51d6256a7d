package com.renmelor;

/**
 * Application configuration.
 */
public final class AppConfig
{
    /**
     * Whether debug mode is on.
     */
    public static final boolean DEBUG_MODE = false;

    /**
     * The server's base address: the system property rongbeiwang.server, else the app's own host.
     */
    public static String getServer() {
        return System.getProperty("rongbeiwang.server", "https://www.lendsite.example");
    }
}
