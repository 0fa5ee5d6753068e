package se.oblafen.webservices;

import android.content.Context;

import org.json.JSONObject;

/**
 * Sends a request body to the server and waits for its answer. Called from doInBackground only.
 */
public class PostJsonToServer {

    /** POSTs the json; returns the answer's body text, or null on failure. */
    public static String postjsonDataToServer(JSONObject jsonObject, String url, Context context) {
        return new OKHttpHandler().send("POST", url, jsonObject.toString());
    }

    /** PATCHes the json (table updates); returns the answer's body text, or null on failure. */
    public static String httpPatchdataToServer(JSONObject jsonObject, String url, Context context) {
        return new OKHttpHandler().send("PATCH", url, jsonObject.toString());
    }
}
