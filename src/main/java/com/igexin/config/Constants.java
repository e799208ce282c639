/*
 * Holds the fixed log tag "PushSdk" as a shared static field.
 */
package com.igexin.config;

public final class Constants
{

    public static String tag = "PushSdk";
}
