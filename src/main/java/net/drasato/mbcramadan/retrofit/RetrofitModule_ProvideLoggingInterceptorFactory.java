/*
 * Supplies HttpLoggingInterceptor to the dependency graph by calling the module's provider method,
 * either through an instance from create followed by get or through the static method.
 */
package net.drasato.mbcramadan.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Each get() builds a new interceptor through RetrofitModule.provideLoggingInterceptor. Nothing is
 * cached in this class.
 */
public final class RetrofitModule_ProvideLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final RetrofitModule module;

  public RetrofitModule_ProvideLoggingInterceptorFactory(RetrofitModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideLoggingInterceptor(module);
  }

  public static RetrofitModule_ProvideLoggingInterceptorFactory create(RetrofitModule module) {
    return new RetrofitModule_ProvideLoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor(RetrofitModule instance) {
    // A null result from the module throws here, so no null interceptor reaches OkHttpClient.
    return Preconditions.checkNotNullFromProvides(instance.provideLoggingInterceptor());
  }
}
