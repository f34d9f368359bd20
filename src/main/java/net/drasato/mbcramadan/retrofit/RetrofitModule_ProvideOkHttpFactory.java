/*
 * Dagger factory for the OkHttpClient. get resolves a Context and an HttpLoggingInterceptor from
 * their providers, in that order, and passes both to the module's provideOkHttp. The static create
 * and provideOkHttp forms let other generated code build the factory or call the module method
 * directly.
 */
package net.drasato.mbcramadan.retrofit;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class RetrofitModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final RetrofitModule module;

  private final Provider<Context> contextProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  public RetrofitModule_ProvideOkHttpFactory(RetrofitModule module,
      Provider<Context> contextProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each get call resolves both providers again and invokes the module method anew. Any reuse of
    // a single client depends on how this factory and those providers are wrapped.
    return provideOkHttp(module, contextProvider.get(), httpLoggingInterceptorProvider.get());
  }

  public static RetrofitModule_ProvideOkHttpFactory create(RetrofitModule module,
      Provider<Context> contextProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new RetrofitModule_ProvideOkHttpFactory(module, contextProvider, httpLoggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttp(RetrofitModule instance, Context context,
                                           HttpLoggingInterceptor loggingInterceptor) {
    // A null return from the module method makes checkNotNullFromProvides throw instead of passing
    // null on.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttp(context,loggingInterceptor));
  }
}
