// Stand-in for com.facebook.login.LoginManager (Facebook Android SDK). A login opens no screen: it
// answers at once through the registered callback, with the account given by the system property
// facebook.id (see GraphRequest for its other fields); with none set, the login is cancelled.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (System.getProperty("facebook.id") == null) {
            callback.onCancel();
            return;
        }
        AccessToken.setCurrentAccessToken(new AccessToken());
        callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
