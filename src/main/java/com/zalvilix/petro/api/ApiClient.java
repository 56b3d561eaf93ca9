package com.zalvilix.petro.api;

import com.zalvilix.petro.app.MyApplication;
import com.zalvilix.petro.constant.PConstant;
import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petrohpl.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one ApiService of the app. The server's address is the string resource
 * api_base_url, so it is a setting rather than code. A logged-in user's token travels in the
 * "token" header of every call, which is how checkToken and logout know the session.
 */
public class ApiClient {

    private static ApiClient instance;

    private final ApiService apiService;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(PConstant.TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(PConstant.TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(PConstant.TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    String token = UserDbModel.getMyToken();
                    if (token != null && !token.isEmpty()) {
                        request.header("token", token);
                    }
                    return chain.proceed(request.build());
                })
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(MyApplication.getAppContext().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
