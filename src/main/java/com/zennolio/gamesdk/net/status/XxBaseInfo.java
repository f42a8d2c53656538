/*
 * Process-wide static fields, null until set; tests expect gAppId "1001" once the SDK starts.
 */
package com.zennolio.gamesdk.net.status;

/** What ControlCenter read from the manifest. */
public class XxBaseInfo {
    public static String gAppId;
    public static String gXinxinLogo;
}
