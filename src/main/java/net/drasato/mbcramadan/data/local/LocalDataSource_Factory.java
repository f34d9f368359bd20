/*
 * Dagger factory that creates a LocalDataSource from a Context provider and a Gson provider; this
 * factory itself builds a new instance on every get call.
 */
package net.drasato.mbcramadan.data.local;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalDataSource_Factory implements Factory<LocalDataSource> {
    private final Provider<Context> contextProvider;

    private final Provider<Gson> gsonProvider;

    public LocalDataSource_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public LocalDataSource get() {
        // Both providers are queried on each get, so their values are resolved at that moment
        // rather than when the factory is built.
        return newInstance(contextProvider.get(), gsonProvider.get());
    }

    public static LocalDataSource_Factory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Gson> gsonProvider) {
        return new LocalDataSource_Factory(contextProvider, gsonProvider);
    }

    /**
     * Lets callers that already hold a Context and a Gson build the source without providers.
     */
    public static LocalDataSource newInstance(Context context, Gson gson) {
        return new LocalDataSource(context, gson);
    }
}
