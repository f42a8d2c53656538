/*
 * Gives the bridge the game activity and a way to call a method on a named Unity GameObject with
 * one string.
 */
package com.galrodex.utilities;

import android.app.Activity;

public interface IUnityPlayer {
    Activity GetGameActivity();

    void UnitySendMessage(String gameObject, String method, String message);
}
