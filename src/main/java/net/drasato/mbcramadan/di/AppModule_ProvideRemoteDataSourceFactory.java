/*
 * Wraps AppModule.provideRemoteDataSource as a Dagger Factory. get fetches an ApiInterface from
 * its provider and hands it to the module method, which wraps it in a RemoteDataSource. The
 * factory itself does not cache, so a single instance per component depends on a caching provider
 * around it.
 */
package net.drasato.mbcramadan.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.drasato.mbcramadan.data.remote.IRemoteDataSource;
import net.drasato.mbcramadan.retrofit.ApiInterface;

public final class AppModule_ProvideRemoteDataSourceFactory implements Factory<IRemoteDataSource> {
  private final AppModule module;

  private final Provider<ApiInterface> apiInterfaceProvider;

  public AppModule_ProvideRemoteDataSourceFactory(AppModule module,
      Provider<ApiInterface> apiInterfaceProvider) {
    this.module = module;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  @Override
  public IRemoteDataSource get() {
    // The ApiInterface provider is read on every call, not once at construction.
    return provideRemoteDataSource(module, apiInterfaceProvider.get());
  }

  public static AppModule_ProvideRemoteDataSourceFactory create(AppModule module,
      Provider<ApiInterface> apiInterfaceProvider) {
    return new AppModule_ProvideRemoteDataSourceFactory(module, apiInterfaceProvider);
  }

  public static IRemoteDataSource provideRemoteDataSource(AppModule instance,
      ApiInterface apiInterface) {
    // A null return from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteDataSource(apiInterface));
  }
}
