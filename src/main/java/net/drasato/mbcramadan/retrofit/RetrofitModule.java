package net.drasato.mbcramadan.retrofit;

import android.content.Context;

import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import java.io.File;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network stack for ApiInterface. Every ApiInterface endpoint has an absolute URL, so the base URL
 * below is never used to build a request; Retrofit only requires a valid one ending in '/'.
 */
@Module
public class RetrofitModule {

    private static final String BASE_URL = "https://praytime.info/";

    private static final long HTTP_CACHE_SIZE = 10 * 1024 * 1024;

    public RetrofitModule() {
    }

    @Provides
    HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Request and response lines only: recording uploads are multipart bodies too large to log.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttp(Context context, HttpLoggingInterceptor loggingInterceptor) {
        // Responses are cached in the app's cache directory, as far as their headers allow.
        Cache cache = new Cache(new File(context.getCacheDir(), "http_cache"), HTTP_CACHE_SIZE);
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build();
    }

    @Provides
    @Singleton
    ApiInterface provideApiInterface(Retrofit retrofit) {
        return retrofit.create(ApiInterface.class);
    }
}
