/*
 * Dagger Factory that builds RemoteDataSource from a Provider of ApiInterface. Each call to get()
 * takes a client from the provider and constructs a new RemoteDataSource. The static create wraps
 * a provider in a factory, and newInstance builds the data source directly from a client.
 */
package net.drasato.mbcramadan.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.drasato.mbcramadan.retrofit.ApiInterface;

public final class RemoteDataSource_Factory implements Factory<RemoteDataSource> {
  private final Provider<ApiInterface> retrofitInterfaceProvider;

  public RemoteDataSource_Factory(Provider<ApiInterface> retrofitInterfaceProvider) {
    this.retrofitInterfaceProvider = retrofitInterfaceProvider;
  }

  @Override
  public RemoteDataSource get() {
    return newInstance(retrofitInterfaceProvider.get());
  }

  public static RemoteDataSource_Factory create(Provider<ApiInterface> retrofitInterfaceProvider) {
    return new RemoteDataSource_Factory(retrofitInterfaceProvider);
  }

  public static RemoteDataSource newInstance(ApiInterface apiInterface) {
    return new RemoteDataSource(apiInterface);
  }
}
