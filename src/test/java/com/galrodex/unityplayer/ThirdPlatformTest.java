/*
 * Checks what PlatformInterface does between the game and the SDK: when the SDK starts after
 * permissions, the login, logout and exit messages sent to the game, role data sent to SdkServer
 * by message type, and fixed channel answers. Messages to the game are read from
 * UnityPlayer.messages as strings of the form PlatformInterface.method(json), which message
 * parses.
 */
package com.galrodex.unityplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;

import com.galrodex.platform.PlatformInterface;
import com.google.gson.JsonObject;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class ThirdPlatformTest extends GameTest {
    /**
     * Role data in lenient JSON with single quotes; PayDialogTest shows its areaName and roleName
     * on the pay screen.
     */
    static final String ROLE = "{areaID:'7',areaName:'S7',roleName:'Lin',level:'30',roleID:'r1',gameGoldBalance:'99',"
            + "roleCreateTime:'1700000000',gameUnionName:'无',fightVal:'1234',roleJob:'mage',gender:'f',vipLv:'2'}";

    /** The JSON of the game's last message, which must be a call of this method. */
    static JSONObject message(String method) throws Exception {
        // For "PlatformInterface.onLoginCancel({...})" the prefix and final parenthesis are cut
        // off and the rest parsed; a different last message fails with that message as the text.
        String last = messages().get(messages().size() - 1);
        String prefix = "PlatformInterface." + method + "(";
        assertTrue(last, last.startsWith(prefix));
        return new JSONObject(last.substring(prefix.length(), last.length() - 1));
    }

    static void login() throws Exception {
        // login must return 1, and the first message to the game marks its answer.
        assertEquals(1, PlatformInterface.login());
        until(() -> !messages().isEmpty());
    }

    @Test
    public void sdkStartsAtOnceWhenPermissionsAreHeld() {
        // gAppId is static, so it is cleared first to prove this launch sets it.
        XxBaseInfo.gAppId = null;
        launch(true);
        assertEquals("1001", XxBaseInfo.gAppId);
    }

    @Test
    public void sdkStartsOnlyOnAGrantOfRequest1010() {
        XxBaseInfo.gAppId = null;
        launch(false);
        assertEquals(1010, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A grant with one -1 and a full grant under another request code both leave the SDK
        // unstarted; only a full grant for 1010 starts it.
        activity.onRequestPermissionsResult(1010, PERMS, new int[]{0, -1, 0});
        activity.onRequestPermissionsResult(7, PERMS, new int[]{0, 0, 0});
        assertNull(XxBaseInfo.gAppId);
        activity.onRequestPermissionsResult(1010, PERMS, new int[]{0, 0, 0});
        assertEquals("1001", XxBaseInfo.gAppId);
    }

    @Test
    public void loginGivesTheGameTokenAndUid() throws Exception {
        launch(true);
        login();
        JSONObject json = message("onLoginSuccess");
        // The token goes out as state, next to uid "1".
        assertEquals(XXSDK.getInstance().getUser().getToken(), json.getString("state"));
        assertEquals("1", json.getString("uid"));
    }

    @Test
    public void loginWithoutServerIsCancelMinus4() throws Exception {
        launch(true);
        // With the server stopped before login, the game gets onLoginCancel with code -4.
        server.stop();
        login();
        assertEquals("-4", message("onLoginCancel").getString("code"));
    }

    @Test
    public void logoutDropsUserAndTellsGame() throws Exception {
        launch(true);
        login();
        PlatformInterface.GameToPlatformLogout();
        assertNull(XXSDK.getInstance().getUser());
        // Message 0 is the login answer, so logout's message comes second.
        assertEquals("PlatformInterface.PlatformToGameLogout()", messages().get(1));
    }

    @Test
    public void exitAsksAndOnlyExitTellsGame() {
        launch(true);
        assertEquals(1, PlatformInterface.exitGame());
        // The negative button sends nothing; only the positive one sends OnPlatformExit(true), and
        // idle runs what the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(messages().isEmpty());
        PlatformInterface.exitGame();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("PlatformInterface.OnPlatformExit(true)"), messages());
    }

    @Test
    public void roleDataGoesToServerByMessageType() throws Exception {
        launch(true);
        PlatformInterface.setRoleInfo(ROLE);
        // Types 13, 17 and 99 send no role data, which the first count of 1 below confirms.
        for (int type : new int[]{13, 17, 99}) {
            PlatformInterface.DealMessage(type, "");
        }
        // Pairs of game message type and the dataType the server receives, e.g. type 11 arrives as
        // 2; guildName is never sent.
        int[][] dataTypes = {{1, 1}, {11, 2}, {12, 3}, {5, 4}, {16, 5}};
        for (int i = 0; i < dataTypes.length; i++) {
            PlatformInterface.DealMessage(dataTypes[i][0], "");
            int sent = i + 1;
            until(() -> server.roles.size() == sent);
            JsonObject role = server.roles.get(i);
            assertEquals(dataTypes[i][1], role.get("dataType").getAsInt());
            assertEquals("Lin", role.get("roleName").getAsString());
            assertFalse(role.has("guildName"));
        }
    }

    @Test
    public void roleNumbersThatAreNotWholeThrowToTheGame() {
        launch(true);
        for (String bad : new String[]{"roleCreateTime:'x'", "fightVal:'1.5'", "vipLv:''"}) {
            // Each case adds one field to ROLE that is not a whole number, and DealMessage must
            // throw NumberFormatException straight to the game.
            PlatformInterface.setRoleInfo(ROLE.replace("}", "," + bad + "}"));
            try {
                PlatformInterface.DealMessage(1, "");
                fail(bad);
            } catch (NumberFormatException expected) {
            }
        }
    }

    @Test
    public void gameQuestionsHaveTheChannelsAnswers() {
        launch(true);
        assertEquals("tanwan", PlatformInterface.getChannelName());
        assertFalse(PlatformInterface.supportSwitchAccount());
        assertFalse(PlatformInterface.quickLogin());
        // preventIndulge only has to return without throwing.
        PlatformInterface.preventIndulge();
    }

    @Test
    public void destroyClosesTheSdkLoadingDialog() {
        launch(true);
        XxLoadingDialog.showDialogForLoading(activity, "...", false);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Destroying the activity must dismiss a loading dialog still open.
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }
}
