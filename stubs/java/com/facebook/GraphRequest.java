// Stand-in for com.facebook.GraphRequest (Facebook Android SDK): the "me" request answers the
// stand-in's account, read from the system properties facebook.id, facebook.name and
// facebook.email (a field whose property is unset is left out).
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /** The answer always holds every field the account has, whichever are asked for. */
    public void setParameters(Bundle parameters) {
    }

    /** Answers at once, on the calling thread. */
    public void executeAsync() {
        JSONObject me = new JSONObject();
        try {
            for (String field : new String[]{"id", "name", "email"}) {
                me.putOpt(field, System.getProperty("facebook." + field));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onCompleted(me, new GraphResponse());
    }
}
