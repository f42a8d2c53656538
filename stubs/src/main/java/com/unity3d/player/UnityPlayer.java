/*
 * Runs no engine: lifecycle calls only set lastCall, and messages that Unity would deliver to a
 * GameObject's method are printed and stored instead.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view: it runs no game. It prints and keeps each message
 * the game would get, and keeps the last call the activity made on it, for a run to read.
 */
public class UnityPlayer extends FrameLayout {
    /** Each message the game would get, as "gameObject.method(message)". */
    public static final List<String> messages = new ArrayList<>();
    public String lastCall = "";

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String text = gameObject + "." + method + "(" + message + ")";
        System.out.println("game receives: " + text);
        messages.add(text);
    }

    public void pause() { lastCall = "pause"; }
    public void resume() { lastCall = "resume"; }
    public void start() { lastCall = "start"; }
    public void stop() { lastCall = "stop"; }
    public void destroy() { lastCall = "destroy"; }
    public void lowMemory() { lastCall = "lowMemory"; }
    public void configurationChanged(Configuration config) { lastCall = "configurationChanged"; }
    public void windowFocusChanged(boolean hasFocus) { lastCall = "windowFocusChanged " + hasFocus; }

    public boolean injectEvent(InputEvent event) {
        lastCall = "injectEvent";
        return true;
    }
}
