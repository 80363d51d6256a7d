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
}
