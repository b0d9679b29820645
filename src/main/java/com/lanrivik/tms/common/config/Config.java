/*
 * Holds a separate shared-preferences name, distinct from the one in AppConfig.
 */
package com.lanrivik.tms.common.config;

public class Config {
    public static final String SP_NAME = "tms";
}
