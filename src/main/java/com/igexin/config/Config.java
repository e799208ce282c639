/*
 * Holds process-wide settings as mutable static fields that ConfigStore loads from and saves to
 * its config table. Most boolean switches start enabled; doMainBackUp and snl start disabled.
 */
package com.igexin.config;

public final class Config
{

    public static String socketHosts[];
    public static String apiUrl = "http://api.push.example/api.php";
    public static String socketHostList[] = {
        "socket://talk.push.example:5224"
    };
    public static String backupApiUrl = "http://api.push.example:8003/api.php";
    public static boolean doMainBackUp = false;
    public static boolean readLocalCell = true;
    public static boolean uploadAppList = true;
    public static boolean sendMessage = true;
    public static boolean setTag = true;
    public static boolean setSilentTime = true;
    public static boolean setHeartbeatInterval = true;
    public static boolean setSocketTimeout = true;
    public static boolean departClearId = true;
    public static boolean snl = false;
    /**
     * 0x100000 is 1,048,576, and a stored id 12 row replaces it on load.
     */
    public static long maxActiveFlow = 0x100000L;
    public static int silentBegin;
    public static int silentDuration;
    public static long blockEndTime;
    public static int heartbeatInterval;
    public static int socketTimeout;
    public static boolean guard = true;
    public static boolean wakeup = true;

    static 
    {
        // Assigns the same array object as Defaults rather than a copy, so an element changed
        // through either field shows in both.
        socketHosts = Defaults.socketHostsDefault;
    }
}
