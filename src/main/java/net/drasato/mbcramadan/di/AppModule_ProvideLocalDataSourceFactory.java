/*
 * Wraps AppModule.provideLocalDataSource as a Dagger Factory. get pulls a Context and a Gson from
 * their providers on every call and passes them to the module method. get does no caching itself,
 * so each call constructs a new LocalDataSource. One instance per component comes only from a
 * caching provider placed around this factory.
 */
package net.drasato.mbcramadan.di;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.drasato.mbcramadan.data.local.ILocalDataSource;

public final class AppModule_ProvideLocalDataSourceFactory implements Factory<ILocalDataSource> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public AppModule_ProvideLocalDataSourceFactory(
      AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ILocalDataSource get() {
    // Both providers are read on each call, so a scoped Gson provider hands back its single
    // instance here.
    return provideLocalDataSource(module, contextProvider.get(), gsonProvider.get());
  }

  public static AppModule_ProvideLocalDataSourceFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new AppModule_ProvideLocalDataSourceFactory(module, contextProvider, gsonProvider);
  }

  public static ILocalDataSource provideLocalDataSource(AppModule instance, Context appContext,
      Gson gson) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null,
    // because the binding is not declared nullable.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalDataSource(appContext, gson));
  }
}
