package com.cynorix.dptracker.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for one base URL of the backend. When the system property
 * "dptracker.backend" holds a URL (e.g. http://127.0.0.1:8080), every base URL is pointed at that
 * server: its scheme, host and port are replaced and its path is kept. Answers are handed to the
 * callbacks on the main thread, where the screens touch their views.
 */
public class APIClient {

    public static Retrofit getClient(String baseUrl) {
        String backend = System.getProperty("dptracker.backend");
        if (backend != null && !backend.isEmpty()) {
            HttpUrl target = HttpUrl.get(backend);
            baseUrl = HttpUrl.get(baseUrl).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().baseUrl(baseUrl).client(client).callbackExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                mainThread.post(command);
            }
        }).addConverterFactory(GsonConverterFactory.create()).build();
    }
}
