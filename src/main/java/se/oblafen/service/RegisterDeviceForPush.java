/*
 * An AsyncTask that posts the given JSON through PostJsonToServer on a background thread. When it
 * finishes, it prints the reply on the main thread.
 */
package se.oblafen.service;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import se.oblafen.webservices.PostJsonToServer;

/**
 * Registers the logged-in user's device for push messages. The answer is only logged.
 */
public class RegisterDeviceForPush extends AsyncTask<Void, Void, String> {
    private JSONObject reqData;
    private Context mContext;

    public RegisterDeviceForPush(JSONObject reqData, Context context) {
        this.reqData = reqData;
        this.mContext = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Whatever string the helper returns is passed unchanged to onPostExecute.
        return PostJsonToServer.postjsonDataToServer(reqData, "https://api.service.example:916/api/v2/salesappphp/registerPushDevice", mContext);
    }

    @Override
    protected void onPostExecute(String result) {
        // The reply goes to standard output only; no caller receives the result.
        System.out.println("register push device response: " + result);
    }
}
