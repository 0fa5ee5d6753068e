// Stand-in for com.facebook.AccessToken (Facebook Android SDK): the token of the stand-in's
// signed-in account, set by LoginManager on a login and cleared on logOut.
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
