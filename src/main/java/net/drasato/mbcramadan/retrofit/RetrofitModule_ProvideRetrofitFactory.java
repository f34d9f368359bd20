/*
 * Supplies Retrofit to the dependency graph: create stores the module and a client provider, and
 * get passes a fresh lookup of that provider to the static method. Any reuse of the client or the
 * Retrofit instance has to come from the provider passed in or from whatever wraps this factory.
 */
package net.drasato.mbcramadan.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Each get() takes an OkHttpClient from okHttpClientProvider and calls
 * RetrofitModule.provideRetrofit. Nothing is cached in this class.
 */
public final class RetrofitModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final RetrofitModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RetrofitModule_ProvideRetrofitFactory(RetrofitModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The client is asked for only when a Retrofit is requested, not when the factory is built.
    return provideRetrofit(module, okHttpClientProvider.get());
  }

  public static RetrofitModule_ProvideRetrofitFactory create(RetrofitModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RetrofitModule_ProvideRetrofitFactory(module, okHttpClientProvider);
  }

  public static Retrofit provideRetrofit(RetrofitModule instance, OkHttpClient okHttpClient) {
    // A null Retrofit from the module throws here instead of entering the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(okHttpClient));
  }
}
