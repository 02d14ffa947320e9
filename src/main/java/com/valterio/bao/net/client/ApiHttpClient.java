/*
 * Builds, once per process, the Retrofit service behind every API call: an OkHttp interceptor adds
 * two headers to each request, Gson parses responses, and calls come back as RxJava2 Observables.
 */
package com.valterio.bao.net.client;

import com.valterio.bao.net.AppUrl;

import app.device.AppConfig;
import app.device.UserInfoHolder;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The Retrofit client of the API; every request carries the app header and the user's token. */
public class ApiHttpClient {
    private static ApiHttpClient instance;
    private final ApiService apiService;

    private ApiHttpClient() {
        // The interceptor runs per request, so the token header is read from UserInfoHolder at
        // send time, not at construction.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header(AppConfig.appId(), AppConfig.appSecret())
                        .header("token", UserInfoHolder.getToken())
                        .build()))
                .build();
        // Retrofit requires a base URL ending in '/', and ApiService's relative PATH resolves
        // against it.
        apiService = new Retrofit.Builder()
                .baseUrl(AppUrl.SERVER + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized, so concurrent first calls still build one client.
     */
    public static synchronized ApiHttpClient getInstance() {
        if (instance == null) {
            instance = new ApiHttpClient();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
