package se.oblafen.webservices;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a JSON body to the server with OkHttp and gives back the answer's text.
 */
public class OKHttpHandler {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Sends json with the given method (POST, PATCH) and waits for the answer: its body text,
     * or null when the call fails or the server answers with an error status.
     */
    public String send(String method, String url, String json) {
        Request request = new Request.Builder().url(url).method(method, RequestBody.create(JSON, json)).build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
