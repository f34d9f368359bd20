/*
 * Dagger Factory that builds PreferencesDataSource from a Context provider and a Gson provider.
 * Each call to get() takes a value from both providers and constructs a new PreferencesDataSource.
 * The static create wraps the two providers in a factory, and newInstance builds the data source
 * directly from a context and a Gson.
 */
package net.drasato.mbcramadan.data.shared_prefrences;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesDataSource_Factory implements Factory<PreferencesDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public PreferencesDataSource_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PreferencesDataSource get() {
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static PreferencesDataSource_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new PreferencesDataSource_Factory(contextProvider, gsonProvider);
  }

  public static PreferencesDataSource newInstance(Context context, Gson gson) {
    return new PreferencesDataSource(context, gson);
  }
}
