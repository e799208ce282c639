/*
 * Supplies startup defaults, including the socket host array that Config.socketHosts refers to
 * once Config is loaded.
 */
package com.igexin.config;

public final class Defaults
{

    public static final String socketHostsDefault[] = {
        "socket://talk.push.example:5224"
    };
    public static String netType = "none";
    public static String libPath = "/sdcard/libs/";
    public static String defaultFlag = "0";

}
