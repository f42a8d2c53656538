/*
 * Blank means null or only characters that trim removes, such as spaces and tabs.
 */
package com.zennolio.gamesdk.utils;

public class StringHelper {
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
