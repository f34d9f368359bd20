/*
 * Supplies the app-wide bindings of the root graph: the application and its context, one shared
 * Gson, and the preferences, remote and local data sources built from them. Every provider is
 * @Singleton, so within one component each object is made once, and both data sources that take a
 * Gson receive the same instance.
 */
package net.drasato.mbcramadan.di;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import net.drasato.mbcramadan.data.local.ILocalDataSource;
import net.drasato.mbcramadan.data.local.LocalDataSource;
import net.drasato.mbcramadan.data.remote.IRemoteDataSource;
import net.drasato.mbcramadan.data.remote.RemoteDataSource;
import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;
import net.drasato.mbcramadan.data.shared_prefrences.PreferencesDataSource;
import net.drasato.mbcramadan.retrofit.ApiInterface;

@Module
public class AppModule {

    /**
     * Set once in the constructor and returned by the Application and Context providers below.
     */
    private Application mApplication;

    public AppModule(Application application) {
        this.mApplication = application;
    }

    @Provides
    @Singleton
    Context provideContext() {
        // The application context lives as long as the process, so singletons that keep it do not
        // outlive it.
        return mApplication.getApplicationContext();
    }

    @Provides
    @Singleton
    Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // With serializeNulls, null fields are written as JSON nulls instead of being omitted, for
        // everything serialized through this shared Gson.
        gsonBuilder.serializeNulls();
        return gsonBuilder.create();
    }

    /**
     * Uses the same Context and Gson bindings as provideLocalDataSource below.
     */
    @Provides
    @Singleton
    IPreferencesDataSource providePreferencesHelper(Context appContext, Gson gson) {
        return new PreferencesDataSource(appContext, gson);
    }

    /**
     * ApiInterface is not bound in this module, so another module of the component has to provide
     * it.
     */
    @Provides
    @Singleton
    IRemoteDataSource provideRemoteDataSource(ApiInterface apiInterface) {
        return new RemoteDataSource(apiInterface);
    }

    @Provides
    @Singleton
    ILocalDataSource provideLocalDataSource(Context appContext, Gson gson) {
        return new LocalDataSource(appContext, gson);
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return mApplication;
    }

}
