/*
 * Dagger factory that turns a Retrofit instance into the ApiInterface. get pulls Retrofit from its
 * provider and hands it to the module's provideApiInterface, so each get call runs the module
 * method again.
 */
package net.drasato.mbcramadan.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitModule_ProvideApiInterfaceFactory implements Factory<ApiInterface> {
  private final RetrofitModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RetrofitModule_ProvideApiInterfaceFactory(RetrofitModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiInterface get() {
    return provideApiInterface(module, retrofitProvider.get());
  }

  public static RetrofitModule_ProvideApiInterfaceFactory create(RetrofitModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RetrofitModule_ProvideApiInterfaceFactory(module, retrofitProvider);
  }

  public static ApiInterface provideApiInterface(RetrofitModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a null never reaches
    // an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideApiInterface(retrofit));
  }
}
