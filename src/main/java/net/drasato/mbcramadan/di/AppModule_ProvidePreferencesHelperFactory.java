/*
 * Wraps AppModule.providePreferencesHelper as a Dagger Factory. get reads a Context and a Gson
 * from the providers held in its fields and passes them with the module to the static method. That
 * method calls the module and rejects a null result. Nothing is cached here, so each get builds a
 * new PreferencesDataSource unless a caching provider wraps this factory.
 */
package net.drasato.mbcramadan.di;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;

public final class AppModule_ProvidePreferencesHelperFactory implements Factory<IPreferencesDataSource> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public AppModule_ProvidePreferencesHelperFactory(AppModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IPreferencesDataSource get() {
    // The providers are consulted lazily, at get time rather than at construction, so the
    // dependency graph is resolved only when a preferences source is actually needed.
    return providePreferencesHelper(module, contextProvider.get(), gsonProvider.get());
  }

  public static AppModule_ProvidePreferencesHelperFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new AppModule_ProvidePreferencesHelperFactory(module, contextProvider, gsonProvider);
  }

  public static IPreferencesDataSource providePreferencesHelper(AppModule instance,
      Context appContext, Gson gson) {
    // Fails with a NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePreferencesHelper(appContext, gson));
  }
}
