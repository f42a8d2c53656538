/*
 * Gson fills the fields from the login answer; there are no setters.
 */
package com.zennolio.game.sdk.verify;

/** The signed-in user, as the server's login answer gives it; an empty one is a failed login. */
public class XxUser {
    private int userID;
    private String username;
    private String token;

    public int getUserID() { return userID; }
    public String getUsername() { return username; }
    public String getToken() { return token; }

    public boolean isSuc() {
        // An XxUser built with new, as login's error path does, has userID 0 and token null, so it
        // fails this test.
        return userID > 0 && token != null;
    }
}
