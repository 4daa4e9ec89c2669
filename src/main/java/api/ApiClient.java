/*
 * Holds one static OkHttp client and the Retrofit ApiService built on it, shared by every caller
 * of getService. getService returns null until startSession has run. restartSession cancels the
 * old client's calls and drops its pooled connections, then builds a new client and service in
 * their place.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import converter.gson.GsonConverterFactory;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Holds the API session: one HTTP client and the service built on it. The base URL is read from
 * the system property app.bravavo.free.api_base_url when a session starts, and is the shipped
 * address when the property is not set.
 */
public class ApiClient {
    private static final String BASE_URL = "https://vpnsite.example/api/";
    private static OkHttpClient client;
    private static ApiService service;

    public static void startSession() {
        client = new OkHttpClient();
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("app.bravavo.free.api_base_url", BASE_URL))
                .client(client)
                // Callbacks touch views, so they run on the main thread on every runtime.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Cancels the calls in flight and drops the pooled connections, so the next call opens a new
     * connection.
     */
    public static void clearSession() {
        if (client != null) {
            client.dispatcher().cancelAll();
            client.connectionPool().evictAll();
        }
    }

    public static void restartSession() {
        clearSession();
        startSession();
    }

    public static ApiService getService() {
        return service;
    }
}
