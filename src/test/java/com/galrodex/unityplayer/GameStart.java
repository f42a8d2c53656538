/*
 * Plays one session end to end and prints what SdkServer and the pay screen hold: login and its
 * first message to the game, role data sent with message type 1, then a pay request that waits for
 * the PayDialog fragment before logging out. Each until step lets the server's answers land on the
 * main thread before the next call depends on them.
 */
package com.galrodex.unityplayer;

import com.galrodex.platform.PlatformInterface;
import com.zennolio.game.sdk.connect.XxConnectSDK;

import org.junit.Test;

/** The start (see README): the game launched with the stand-in server, printing what it receives. */
public class GameStart extends GameTest {
    @Test
    public void run() throws Exception {
        launch(true);
        PlatformInterface.login();
        until(() -> !messages().isEmpty());
        PlatformInterface.setRoleInfo(ThirdPlatformTest.ROLE);
        PlatformInterface.DealMessage(1, "");
        until(() -> server.roles.size() == 1);
        System.out.println("server keeps role data: " + server.roles);
        PlatformInterface.doSdkPay("p1", "Gem", "60 gems", 6, 6f, "cb");
        until(() -> activity.getFragmentManager().findFragmentByTag("PayDialog") != null);
        System.out.println("pay screen open for order " + XxConnectSDK.getInstance().getPayParams().getOrderID());
        PlatformInterface.GameToPlatformLogout();
    }
}
