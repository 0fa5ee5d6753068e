// Stand-in for com.facebook.CallbackManager (Facebook Android SDK). The stand-in's login opens no
// screen and answers at once, so there is never a result for it to take from onActivityResult.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
