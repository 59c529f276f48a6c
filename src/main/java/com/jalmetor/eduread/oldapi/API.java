package com.jalmetor.eduread.oldapi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class API {
    public static final String IMG_BASE_URL = "";
    // The server's address; the system property eduread.base_url points it elsewhere.
    public static final String BASE_URL = System.getProperty("eduread.base_url", "http://www.app-host.example/api/index.php/student/");


    public static final OkHttpClient okHttpClient = new OkHttpClient().newBuilder().readTimeout(3, TimeUnit.MINUTES).connectTimeout(3, TimeUnit.MINUTES).build();

    public static Retrofit RETROFIT = new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(BASE_URL)
            // Answers on the main thread, as Retrofit does by itself on a device.
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public static TTInterface SERVICE = RETROFIT.create(TTInterface.class);
}
